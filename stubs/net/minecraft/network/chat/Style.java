// Stand-in for Minecraft (not served by any registry here): the colour and flags of a text; each
// "with" call returns a new style.
package net.minecraft.network.chat;

import java.util.Objects;

public final class Style {
    /** EMPTY */
    public static final Style f_131099_ = new Style(null, null, null, null, null);

    private final TextColor color;
    private final Boolean bold;
    private final Boolean italic;
    private final Boolean underlined;
    private final Boolean strikethrough;

    private Style(TextColor color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
    }

    /** withColor */
    public Style m_131148_(TextColor color) {
        return new Style(color, bold, italic, underlined, strikethrough);
    }

    /** withBold */
    public Style m_131136_(Boolean bold) {
        return new Style(color, bold, italic, underlined, strikethrough);
    }

    /** withItalic */
    public Style m_131155_(Boolean italic) {
        return new Style(color, bold, italic, underlined, strikethrough);
    }

    /** withUnderlined */
    public Style m_131162_(Boolean underlined) {
        return new Style(color, bold, italic, underlined, strikethrough);
    }

    /** withStrikethrough */
    public Style m_178522_(Boolean strikethrough) {
        return new Style(color, bold, italic, underlined, strikethrough);
    }

    public TextColor getColor() {
        return color;
    }

    Boolean[] flags() {
        return new Boolean[] {bold, italic, underlined, strikethrough};
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Style style && Objects.equals(style.color, color) && Objects.equals(style.bold, bold)
                && Objects.equals(style.italic, italic) && Objects.equals(style.underlined, underlined)
                && Objects.equals(style.strikethrough, strikethrough);
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, bold, italic, underlined, strikethrough);
    }
}
