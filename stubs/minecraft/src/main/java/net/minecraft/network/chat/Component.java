package net.minecraft.network.chat;

import java.util.IllegalFormatException;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

/** Stand-in for Minecraft's text component: a literal or a translated key, with an optional colour. */
public final class Component {
    private final String text;
    private final boolean translated;
    private final Object[] args;
    private final ChatFormatting style;

    private Component(String text, boolean translated, Object[] args, ChatFormatting style) {
        this.text = text;
        this.translated = translated;
        this.args = args;
        this.style = style;
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, true, args, null);
    }

    public static Component literal(String text) {
        return new Component(text, false, new Object[0], null);
    }

    public static Component empty() {
        return literal("");
    }

    public Component withStyle(ChatFormatting style) {
        return new Component(text, translated, args, style);
    }

    /** The style's colour, or null when none is set. */
    public Integer getColor() {
        return style == null ? null : style.getColor();
    }

    /** The text, its key looked up in the loaded languages and each %s filled with an argument. */
    public String getString() {
        if (!translated) {
            return text;
        }
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = args[i] instanceof Component component ? component.getString() : args[i];
        }
        String pattern = Language.get(text);
        try {
            return String.format(pattern, values);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }

    @Override
    public String toString() {
        return getString();
    }
}
