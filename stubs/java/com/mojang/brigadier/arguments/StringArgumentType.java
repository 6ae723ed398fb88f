// Stand-in for Brigadier's StringArgumentType, written for this project's host stand-in.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** A text argument: either one word, or everything left on the line. */
public final class StringArgumentType implements ArgumentType<String> {
    private final boolean greedy;

    private StringArgumentType(boolean greedy) {
        this.greedy = greedy;
    }

    public static StringArgumentType word() {
        return new StringArgumentType(false);
    }

    public static StringArgumentType greedyString() {
        return new StringArgumentType(true);
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(String text) throws CommandSyntaxException {
        if (text.isEmpty()) {
            throw new CommandSyntaxException("Expected text but found nothing");
        }
        return text;
    }

    @Override
    public boolean isGreedy() {
        return greedy;
    }
}
