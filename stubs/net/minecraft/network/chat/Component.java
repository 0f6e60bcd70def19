// Stand-in for Minecraft (not served by any registry here): a chat text, literal or translated, with a
// style.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Only literal and translated texts exist here, with no sibling texts, which Minecraft's Component
 * also has.
 */
public interface Component {
    /** The plain text, translated through the loaded language files. */
    String getString();

    Style getStyle();

    /** literal */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    /** translatable */
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    /** translatable with arguments */
    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    /** empty */
    static MutableComponent m_237119_() {
        return m_237113_("");
    }

    class Serializer {
        private static final String[] FLAGS = {"bold", "italic", "underlined", "strikethrough"};

        /** toJson */
        public static String m_130703_(Component component) {
            return toJsonTree(component).toString();
        }

        private static JsonObject toJsonTree(Component component) {
            // Any component not made by the factories above fails this cast, whereas Minecraft's
            // serializer handles other component kinds too.
            MutableComponent text = (MutableComponent) component;
            JsonObject json = new JsonObject();
            if (text.getKey() == null) {
                json.addProperty("text", text.getText());
            } else {
                json.addProperty("translate", text.getKey());
                if (text.getArgs().length > 0) {
                    JsonArray with = new JsonArray();
                    for (Object arg : text.getArgs()) {
                        if (arg instanceof Component argument) {
                            with.add(toJsonTree(argument));
                        } else {
                            with.add(String.valueOf(arg));
                        }
                    }
                    json.add("with", with);
                }
            }
            Style style = text.getStyle();
            if (style.getColor() != null) {
                json.addProperty("color", style.getColor().serialize());
            }
            Boolean[] flags = style.flags();
            for (int i = 0; i < FLAGS.length; i++) {
                if (flags[i] != null) {
                    json.addProperty(FLAGS[i], flags[i]);
                }
            }
            return json;
        }
    }
}
