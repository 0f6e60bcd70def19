// Stand-in for Mojang's Brigadier (not served by any registry here): the source, input and parsed arguments a command runs with.
package com.mojang.brigadier.context;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommandContext<S> {
    private final S source;
    private final String input;
    private final Map<String, Object> arguments;

    public CommandContext(S source, String input, Map<String, Object> arguments) {
        this.source = source;
        this.input = input;
        this.arguments = Collections.unmodifiableMap(new LinkedHashMap<>(arguments));
    }

    public S getSource() {
        return source;
    }

    public String getInput() {
        return input;
    }

    public <V> V getArgument(String name, Class<V> clazz) {
        if (!arguments.containsKey(name)) {
            throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        }
        Object value = arguments.get(name);
        // A primitive class such as int.class never passes isInstance here, so the call throws,
        // unlike Brigadier, which checks against the boxed type and accepts it.
        if (!clazz.isInstance(value)) {
            String actual = value == null ? "null" : value.getClass().getName();
            throw new IllegalArgumentException("Argument '" + name + "' is a " + actual + ", not a " + clazz.getName());
        }
        return clazz.cast(value);
    }
}
