// Stand-in for Minecraft (not served by any registry here): offers the candidates that match what was
// typed so far.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;

public interface SharedSuggestionProvider {
    /**
     * suggest: each candidate whose start, or the start of one of its parts after a ':', '_', '/', '.'
     * or '-', matches the typed text, ignoring case.
     */
    static CompletableFuture<Suggestions> m_82970_(Iterable<String> candidates, SuggestionsBuilder builder) {
        String typed = builder.getRemaining().toLowerCase(Locale.ROOT);
        for (String candidate : candidates) {
            if (matchesPart(typed, candidate.toLowerCase(Locale.ROOT))) {
                builder.suggest(candidate);
            }
        }
        return builder.buildFuture();
    }

    private static boolean matchesPart(String typed, String candidate) {
        for (int start = 0; start <= candidate.length(); start++) {
            boolean partStart = start == 0 || ":_/.-".indexOf(candidate.charAt(start - 1)) >= 0;
            if (partStart && candidate.startsWith(typed, start)) {
                return true;
            }
        }
        return false;
    }
}
