// Stand-in for Mojang's Brigadier (not served by any registry here): what CommandDispatcher.parse found.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ParseResults<S> {
    private final String input;
    private final S source;
    private final List<ParsedNode<S>> nodes;
    private final CommandSyntaxException error;

    ParseResults(String input, S source, List<ParsedNode<S>> nodes, CommandSyntaxException error) {
        this.input = input;
        this.source = source;
        this.nodes = Collections.unmodifiableList(nodes);
        this.error = error;
    }

    public String getInput() {
        return input;
    }

    public S getSource() {
        return source;
    }

    /** The nodes matched along the path, in order (on failure: the path that got furthest). */
    public List<ParsedNode<S>> getNodes() {
        return nodes;
    }

    /** Every parsed argument by name; a later name overwrites an earlier one. */
    public Map<String, Object> getArguments() {
        return argumentsUpTo(nodes.size());
    }

    Map<String, Object> argumentsUpTo(int count) {
        Map<String, Object> arguments = new LinkedHashMap<>();
        for (int i = 0; i < count; i++) {
            ParsedNode<S> parsed = nodes.get(i);
            if (parsed.getNode() instanceof ArgumentCommandNode) {
                arguments.put(parsed.getNode().getName(), parsed.getValue());
            }
        }
        return arguments;
    }

    /** The command to run, or null if the parse failed. */
    public Command<S> getCommand() {
        if (error != null || nodes.isEmpty()) {
            return null;
        }
        return nodes.get(nodes.size() - 1).getNode().getCommand();
    }

    /** The parse error, or null if the whole input matched a command. */
    public CommandSyntaxException getError() {
        return error;
    }

    /** One matched node with the range [start, end) of input it covered and its parsed value. */
    public static class ParsedNode<S> {
        private final CommandNode<S> node;
        private final int start;
        private final int end;
        private final Object value;

        public ParsedNode(CommandNode<S> node, int start, int end, Object value) {
            this.node = node;
            this.start = start;
            this.end = end;
            this.value = value;
        }

        public CommandNode<S> getNode() {
            return node;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }

        /** The argument's parsed value; null for a literal. */
        public Object getValue() {
            return value;
        }
    }
}
