// Stand-in for Brigadier's ArgumentType, written for this project's host stand-in.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Turns the text of one argument into a value. The dispatcher hands over the next word, or the
 * whole rest of the line when {@link #isGreedy()} is true.
 */
public interface ArgumentType<T> {
    T parse(String text) throws CommandSyntaxException;

    default boolean isGreedy() {
        return false;
    }
}
