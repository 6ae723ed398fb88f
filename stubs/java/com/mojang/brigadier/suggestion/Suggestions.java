// Stand-in for Brigadier's Suggestions, written for this project's host stand-in.
package com.mojang.brigadier.suggestion;

import java.util.List;

/** The finished set of completion texts gathered by a {@link SuggestionsBuilder}. */
public class Suggestions {
    private final List<String> texts;

    public Suggestions(List<String> texts) {
        this.texts = List.copyOf(texts);
    }
}
