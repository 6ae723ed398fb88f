// Stand-in for Brigadier's CommandDispatcher, written for this project's host stand-in.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the registered command tree and runs typed lines against it. Words are separated by
 * single spaces; a greedy argument takes the rest of the line as it is.
 */
public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    /** Adds a top-level command; one registered again under the same name is merged in. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        // Returns the node held under that name, so a repeated registration gives back the merged
        // node; Brigadier returns the newly built node instead.
        return root.getLiteral(node.getName());
    }

    /** Parses the line (no leading slash) and runs the command it ends on. */
    public int execute(String input, S source) throws CommandSyntaxException {
        if (input.isEmpty()) {
            throw new CommandSyntaxException("Empty command");
        }
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        int cursor = 0;
        while (true) {
            int end = input.indexOf(' ', cursor);
            if (end < 0) {
                end = input.length();
            }
            String word = input.substring(cursor, end);
            CommandNode<S> next = null;

            LiteralCommandNode<S> literal = node.getLiteral(word);
            if (literal != null && literal.canUse(source)) {
                next = literal;
                cursor = end;
            } else {
                CommandSyntaxException firstError = null;
                // Takes the first usable argument whose type parses the word, or the rest of the
                // line for a greedy type; Brigadier instead reads from a shared reader and weighs
                // every matching branch before choosing one.
                for (ArgumentCommandNode<S, ?> argument : node.getArguments()) {
                    if (!argument.canUse(source)) {
                        continue;
                    }
                    String text = argument.getType().isGreedy() ? input.substring(cursor) : word;
                    try {
                        arguments.put(argument.getName(), argument.getType().parse(text));
                        next = argument;
                        cursor += text.length();
                        break;
                    } catch (CommandSyntaxException e) {
                        if (firstError == null) {
                            firstError = e;
                        }
                    }
                }
                if (next == null) {
                    throw noMatch(input, cursor, word, node, source, firstError);
                }
            }

            node = next;
            if (cursor >= input.length()) {
                break;
            }
            cursor++; // the single space between words
        }

        Command<S> command = node.getCommand();
        if (command == null) {
            throw new CommandSyntaxException("Incomplete command '" + input + "': more arguments are needed");
        }
        return command.run(new CommandContext<>(source, arguments));
    }

    private CommandSyntaxException noMatch(String input, int cursor, String word, CommandNode<S> node,
            S source, CommandSyntaxException argumentError) {
        if (word.isEmpty()) {
            if (cursor == input.length()) {
                return new CommandSyntaxException("Unexpected space at the end of '" + input + "'");
            }
            return new CommandSyntaxException("Unexpected double space at character " + (cursor + 1)
                    + " of '" + input + "'");
        }
        if (argumentError != null) {
            return argumentError;
        }
        if (node == root) {
            return new CommandSyntaxException("Unknown command '" + word + "'");
        }
        String before = input.substring(0, cursor - 1);
        boolean anyChild = node.getChildren().stream().anyMatch(child -> child.canUse(source));
        if (!anyChild) {
            return new CommandSyntaxException("Unexpected trailing input '" + input.substring(cursor)
                    + "' after '" + before + "'");
        }
        return new CommandSyntaxException("Unknown subcommand or argument '" + word + "' after '" + before + "'");
    }
}
