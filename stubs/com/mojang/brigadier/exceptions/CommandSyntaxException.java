// Stand-in for Mojang's Brigadier (not served by any registry here): a command could not be parsed or run.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private static final long serialVersionUID = 1L;

    private final String rawMessage;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message) {
        this(message, null, -1);
    }

    /** A parse error at {@code cursor} (0-based) in {@code input}; both are added to getMessage(). */
    public CommandSyntaxException(String message, String input, int cursor) {
        super(message);
        this.rawMessage = message;
        this.input = input;
        this.cursor = cursor;
    }

    /** The message alone, without position or context. */
    public String getRawMessage() {
        return rawMessage;
    }

    /** The input the error was found in, or null. */
    public String getInput() {
        return input;
    }

    /** The 0-based position of the error in the input, or -1. */
    public int getCursor() {
        return cursor;
    }

    /** "message", or "message at position N: <input up to N><--[HERE]" when the position is known. */
    @Override
    public String getMessage() {
        if (input == null || cursor < 0) {
            return rawMessage;
        }
        int end = Math.min(cursor, input.length());
        return rawMessage + " at position " + cursor + ": " + input.substring(0, end) + "<--[HERE]";
    }
}
