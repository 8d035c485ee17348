// Stand-in for Minecraft (not served by any registry): only what this mod and the stand-in client call.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

/** Collects what a frame draws: each text with its screen position and scale, and the HUD layers drawn. */
public final class GuiGraphicsExtractor {
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<String> texts = new ArrayList<>();
    private final Set<Identifier> layers = new LinkedHashSet<>();
    private Identifier layer;

    public Matrix3x2fStack pose() {
        return pose;
    }

    public void beginLayer(Identifier id) {
        layer = id;
        layers.add(id);
    }

    public Identifier layer() {
        return layer;
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        text(font, text.getString(), x, y, color, shadow);
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        Vector2f at = pose.transformPosition(x, y, new Vector2f());
        texts.add(String.format(Locale.ROOT, "\"%s\" at %.0f,%.0f scale %.2f", text, at.x, at.y, pose.m00()));
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color, true);
    }

    public List<String> texts() {
        return texts;
    }

    public Set<Identifier> layers() {
        return layers;
    }
}
