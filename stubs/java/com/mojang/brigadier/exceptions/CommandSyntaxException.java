// Stand-in for Brigadier's CommandSyntaxException, written for this project's host stand-in.
package com.mojang.brigadier.exceptions;

/** Thrown when typed input does not fit the registered command tree. */
public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
