// Stand-in for Brigadier's RootCommandNode, written for this project's host stand-in.
package com.mojang.brigadier.tree;

/** The nameless top of a dispatcher's tree; every registered command is a child of it. */
public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() {
        super("", null, source -> true);
    }
}
