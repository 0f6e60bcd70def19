// Stand-in for Mojang's Brigadier (not served by any registry here): holds the command tree, parses, runs and completes input.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    static final String UNKNOWN_OR_INCOMPLETE = "Unknown or incomplete command";
    static final String EXPECTED_SPACE = "Expected a space or the end of input after the argument";

    private final RootCommandNode<S> root = new RootCommandNode<>();

    public CommandDispatcher() {
    }

    /** Adds the command under the root, merging with an existing root literal of the same name. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        // Unlike Brigadier, which returns the freshly built node, this stub returns whatever node
        // sits under the root after the merge.
        return (LiteralCommandNode<S>) root.getChild(node.getName());
    }

    public ParseResults<S> parse(String command, S source) {
        Failure<S> failure = new Failure<>();
        List<ParseResults.ParsedNode<S>> path = descend(root, command, 0, source, new ArrayList<>(), failure);
        if (path != null) {
            return new ParseResults<>(command, source, path, null);
        }
        if (failure.path == null) {
            // Only reachable for input that never reached a node at all.
            failure.record(0, UNKNOWN_OR_INCOMPLETE, new ArrayList<>());
        }
        // Brigadier's parse records per-node exceptions and leaves unknown-command errors to
        // execute; this stub builds one error from the furthest failure here.
        CommandSyntaxException error = new CommandSyntaxException(failure.message, command, failure.position);
        return new ParseResults<>(command, source, failure.path, error);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (parse.getError() != null) {
            throw parse.getError();
        }
        CommandContext<S> context = new CommandContext<>(parse.getSource(), parse.getInput(), parse.getArguments());
        return parse.getCommand().run(context);
    }

    /** Completes the text at the end of the parsed input. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        String input = parse.getInput();
        List<ParseResults.ParsedNode<S>> nodes = parse.getNodes();
        CommandNode<S> parent = root;
        int start = 0;
        int parentIndex = -1;
        for (int i = 0; i < nodes.size(); i++) {
            if (nodes.get(i).getEnd() < input.length()) {
                parent = nodes.get(i).getNode();
                start = nodes.get(i).getEnd() + 1;
                parentIndex = i;
            }
        }
        CommandContext<S> context = new CommandContext<>(parse.getSource(), input, parse.argumentsUpTo(parentIndex + 1));
        List<CompletableFuture<Suggestions>> futures = new ArrayList<>();
        for (CommandNode<S> child : parent.getChildren()) {
            if (!child.canUse(parse.getSource())) {
                continue;
            }
            SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
            if (child instanceof LiteralCommandNode) {
                String typed = builder.getRemaining().toLowerCase(Locale.ROOT);
                if (child.getName().toLowerCase(Locale.ROOT).startsWith(typed)) {
                    futures.add(builder.suggest(child.getName()).buildFuture());
                }
            } else if (child instanceof ArgumentCommandNode) {
                ArgumentCommandNode<S, ?> argument = (ArgumentCommandNode<S, ?>) child;
                // An argument without custom suggestions offers nothing here, whereas Brigadier
                // falls back to the argument type's own listSuggestions.
                if (argument.getCustomSuggestions() != null) {
                    try {
                        futures.add(argument.getCustomSuggestions().getSuggestions(context, builder));
                    } catch (CommandSyntaxException e) {
                        // A provider that cannot suggest adds nothing.
                    }
                }
            }
        }
        return CompletableFuture.allOf(futures.toArray(new CompletableFuture<?>[0])).thenApply(ignored -> {
            List<Suggestions> all = new ArrayList<>();
            for (CompletableFuture<Suggestions> future : futures) {
                all.add(future.join());
            }
            return Suggestions.merge(all);
        });
    }

    /**
     * Tries to consume input from {@code start} (0 or just after a space) with the children of
     * {@code parent}. Returns the full path on success; otherwise null, with the furthest failure
     * kept in {@code failure}.
     */
    private List<ParseResults.ParsedNode<S>> descend(CommandNode<S> parent, String input, int start, S source,
                                                      List<ParseResults.ParsedNode<S>> path, Failure<S> failure) {
        int space = input.indexOf(' ', start);
        String word = input.substring(start, space < 0 ? input.length() : space);
        List<CommandNode<S>> candidates = new ArrayList<>();
        CommandNode<S> literal = parent.getChild(word);
        if (literal instanceof LiteralCommandNode && literal.canUse(source)) {
            candidates.add(literal);
        } else {
            for (CommandNode<S> child : parent.getChildren()) {
                if (child instanceof ArgumentCommandNode && child.canUse(source)) {
                    candidates.add(child);
                }
            }
        }
        if (candidates.isEmpty()) {
            failure.record(start, UNKNOWN_OR_INCOMPLETE, path);
            return null;
        }
        for (CommandNode<S> candidate : candidates) {
            StringReader reader = new StringReader(input);
            reader.setCursor(start);
            Object value = null;
            if (candidate instanceof LiteralCommandNode) {
                reader.setCursor(start + word.length());
            } else {
                try {
                    value = ((ArgumentCommandNode<S, ?>) candidate).getType().parse(reader);
                } catch (CommandSyntaxException e) {
                    failure.record(start, e.getRawMessage(), path);
                    continue;
                }
            }
            int end = reader.getCursor();
            if (reader.canRead() && reader.peek() != ' ') {
                failure.record(end, EXPECTED_SPACE, path);
                continue;
            }
            List<ParseResults.ParsedNode<S>> next = new ArrayList<>(path);
            next.add(new ParseResults.ParsedNode<>(candidate, start, end, value));
            if (!reader.canRead()) {
                if (candidate.getCommand() != null) {
                    return next;
                }
                failure.record(end, UNKNOWN_OR_INCOMPLETE, next);
                continue;
            }
            if (end + 1 >= input.length()) {
                // A trailing space with nothing after it.
                failure.record(end + 1, UNKNOWN_OR_INCOMPLETE, next);
                continue;
            }
            List<ParseResults.ParsedNode<S>> result = descend(candidate, input, end + 1, source, next, failure);
            if (result != null) {
                // This takes the first complete path, while Brigadier gathers every potential
                // parse and sorts them to pick the best.
                return result;
            }
        }
        return null;
    }

    /** The failure that got furthest into the input; the first one wins a tie. */
    private static class Failure<S> {
        int position = -1;
        String message;
        List<ParseResults.ParsedNode<S>> path;

        void record(int position, String message, List<ParseResults.ParsedNode<S>> path) {
            if (position > this.position) {
                this.position = position;
                this.message = message;
                this.path = path;
            }
        }
    }
}
