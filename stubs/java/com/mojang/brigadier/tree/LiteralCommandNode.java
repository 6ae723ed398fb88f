// Stand-in for Brigadier's LiteralCommandNode, written for this project's host stand-in.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;

import java.util.function.Predicate;

/** A node matched by typing its name exactly. */
public class LiteralCommandNode<S> extends CommandNode<S> {
    public LiteralCommandNode(String name, Command<S> command, Predicate<S> requirement) {
        super(name, command, requirement);
    }
}
