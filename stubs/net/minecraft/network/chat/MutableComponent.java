// Stand-in for Minecraft (not served by any registry here): a chat text whose style can be set.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private static final Pattern ARGUMENT = Pattern.compile("%(?:(\\d+)\\$)?s");

    private final String text;
    private final String key;
    private final Object[] args;
    private Style style = Style.f_131099_;

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    /** setStyle */
    public MutableComponent m_130948_(Style style) {
        this.style = style;
        return this;
    }

    @Override
    public Style getStyle() {
        return style;
    }

    /** The literal text, or null for a translated one. */
    public String getText() {
        return text;
    }

    /** The translation key, or null for a literal. */
    public String getKey() {
        return key;
    }

    public Object[] getArgs() {
        return args;
    }

    @Override
    public String getString() {
        if (key == null) {
            return text;
        }
        List<String> values = new ArrayList<>();
        for (Object arg : args) {
            values.add(arg instanceof Component component ? component.getString() : String.valueOf(arg));
        }
        Matcher matcher = ARGUMENT.matcher(Language.getInstance().getOrDefault(key));
        StringBuilder result = new StringBuilder();
        int next = 0;
        // Only %s and %n$s are replaced, and an argument index past the end gives an empty string;
        // Minecraft also turns %% into %, and on a bad index it shows the whole translated string
        // unformatted.
        while (matcher.find()) {
            int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
            matcher.appendReplacement(result, Matcher.quoteReplacement(index < values.size() ? values.get(index) : ""));
        }
        matcher.appendTail(result);
        return result.toString();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MutableComponent component && Objects.equals(component.text, text)
                && Objects.equals(component.key, key) && Arrays.equals(component.args, args)
                && component.style.equals(style);
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, key, Arrays.hashCode(args), style);
    }

    @Override
    public String toString() {
        return getString();
    }
}
