// Stand-in for Mojang's Brigadier (not served by any registry here): a list of completions, deduplicated and sorted by text.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class Suggestions {
    private final List<Suggestion> list;

    /** Keeps the first suggestion of each text and sorts them by text. */
    public Suggestions(List<Suggestion> suggestions) {
        Map<String, Suggestion> byText = new LinkedHashMap<>();
        for (Suggestion suggestion : suggestions) {
            byText.putIfAbsent(suggestion.getText(), suggestion);
        }
        List<Suggestion> sorted = new ArrayList<>(byText.values());
        sorted.sort(Comparator.comparing(Suggestion::getText));
        this.list = Collections.unmodifiableList(sorted);
    }

    public List<Suggestion> getList() {
        return list;
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }

    public static CompletableFuture<Suggestions> empty() {
        return CompletableFuture.completedFuture(new Suggestions(Collections.emptyList()));
    }

    /** All suggestions of the given lists in one. */
    public static Suggestions merge(Collection<Suggestions> all) {
        List<Suggestion> combined = new ArrayList<>();
        for (Suggestions suggestions : all) {
            combined.addAll(suggestions.getList());
        }
        return new Suggestions(combined);
    }
}
