// Stand-in for Minecraft (not served by any registry): only what this mod and the stand-in client call.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.IllegalFormatException;
import java.util.Locale;

import net.minecraft.locale.Language;

/** A text: literal, or a translation key with its arguments, resolved when it is read. */
public final class Component {
    private final String text;
    private final boolean translatable;
    private final Object[] args;

    private Component(String text, boolean translatable, Object[] args) {
        this.text = text;
        this.translatable = translatable;
        this.args = args;
    }

    public static Component literal(String text) {
        return new Component(text, false, new Object[0]);
    }

    public static Component empty() {
        return literal("");
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, true, args);
    }

    /** A key with no translation reads as itself; %s and %1$s take the arguments, themselves read as text. */
    public String getString() {
        if (!translatable) {
            return text;
        }
        String pattern = Language.getInstance().getOrDefault(text);
        Object[] strings = Arrays.stream(args).map(arg -> arg instanceof Component component ? component.getString() : String.valueOf(arg)).toArray();
        try {
            return String.format(Locale.ROOT, pattern, strings);
        } catch (IllegalFormatException exception) {
            return pattern;
        }
    }

    @Override
    public String toString() {
        return getString();
    }
}
