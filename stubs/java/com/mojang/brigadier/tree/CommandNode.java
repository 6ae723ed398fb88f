// Stand-in for Brigadier's CommandNode, written for this project's host stand-in.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** One step of a command tree, with its literal and argument children kept in adding order. */
public abstract class CommandNode<S> {
    private final String name;
    private final Command<S> command;
    private final Predicate<S> requirement;
    private final Map<String, LiteralCommandNode<S>> literals = new LinkedHashMap<>();
    private final Map<String, ArgumentCommandNode<S, ?>> arguments = new LinkedHashMap<>();

    protected CommandNode(String name, Command<S> command, Predicate<S> requirement) {
        this.name = name;
        this.command = command;
        this.requirement = requirement;
    }

    public String getName() {
        return name;
    }

    /** The command run when input ends here, or null if more input is needed. */
    public Command<S> getCommand() {
        return command;
    }

    public boolean canUse(S source) {
        return requirement.test(source);
    }

    /** Adds a child; a child with the same name as an existing one has its children merged in. */
    public void addChild(CommandNode<S> child) {
        CommandNode<S> existing;
        if (child instanceof LiteralCommandNode<S> literal) {
            existing = literals.putIfAbsent(literal.getName(), literal);
        } else if (child instanceof ArgumentCommandNode<S, ?> argument) {
            existing = arguments.putIfAbsent(argument.getName(), argument);
        } else {
            throw new IllegalArgumentException("A root node cannot be added as a child");
        }
        if (existing != null) {
            for (CommandNode<S> grandchild : child.getChildren()) {
                existing.addChild(grandchild);
            }
        }
    }

    public LiteralCommandNode<S> getLiteral(String name) {
        return literals.get(name);
    }

    public Collection<ArgumentCommandNode<S, ?>> getArguments() {
        return arguments.values();
    }

    public List<CommandNode<S>> getChildren() {
        List<CommandNode<S>> children = new ArrayList<>(literals.values());
        children.addAll(arguments.values());
        return children;
    }
}
