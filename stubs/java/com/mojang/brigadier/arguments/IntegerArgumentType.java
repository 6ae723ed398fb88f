// Stand-in for Brigadier's IntegerArgumentType, written for this project's host stand-in.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** A whole-number argument limited to an inclusive range. */
public final class IntegerArgumentType implements ArgumentType<Integer> {
    private final int min;
    private final int max;

    private IntegerArgumentType(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public static IntegerArgumentType integer(int min, int max) {
        return new IntegerArgumentType(min, max);
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }

    @Override
    public Integer parse(String text) throws CommandSyntaxException {
        if (!text.matches("[+-]?[0-9]+")) {
            throw new CommandSyntaxException("Expected a whole number but got '" + text + "'");
        }
        try {
            int value = Integer.parseInt(text);
            if (value >= min && value <= max) {
                return value;
            }
        } catch (NumberFormatException e) {
            // too many digits for an int, so certainly out of range
        }
        throw new CommandSyntaxException("Number " + text + " is out of range: allowed "
                + min + " to " + max);
    }
}
