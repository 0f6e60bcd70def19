// Stand-in for Mojang's Brigadier (not served by any registry here): collects completions for the input from a start position.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final String input;
    private final int start;
    private final List<Suggestion> suggestions = new ArrayList<>();

    public SuggestionsBuilder(String input, int start) {
        this.input = input;
        this.start = start;
    }

    public String getInput() {
        return input;
    }

    public int getStart() {
        return start;
    }

    /** The text being completed: the input from start to the end. */
    public String getRemaining() {
        return input.substring(start);
    }

    /** Adds a completion; a text equal to what is already typed is ignored. */
    public SuggestionsBuilder suggest(String text) {
        if (!text.equals(getRemaining())) {
            suggestions.add(new Suggestion(start, text));
        }
        return this;
    }

    public Suggestions build() {
        return new Suggestions(suggestions);
    }

    public CompletableFuture<Suggestions> buildFuture() {
        return CompletableFuture.completedFuture(build());
    }
}
