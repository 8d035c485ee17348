// Stand-in for Minecraft (not served by any registry): only what this mod and the stand-in client call.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

/** A font of fixed metrics: every character is 6 pixels wide and a line is 9 high. */
public final class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        return text.length() * 6;
    }

    public int width(Component text) {
        return width(text.getString());
    }
}
