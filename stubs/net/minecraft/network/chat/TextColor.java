// Stand-in for Minecraft (not served by any registry here): a text colour, named when it is one of
// the chat colours.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class TextColor {
    private final int value;
    private final String name;

    private TextColor(int value, String name) {
        this.value = value;
        this.name = name;
    }

    /** fromLegacyFormat */
    public static TextColor m_131270_(ChatFormatting formatting) {
        return new TextColor(formatting.getColor(), formatting.getName());
    }

    public int getValue() {
        return value;
    }

    /** The name of a chat colour, else "#rrggbb". */
    public String serialize() {
        return name != null ? name : String.format("#%06X", value);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TextColor color && color.value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return serialize();
    }
}
