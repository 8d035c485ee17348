// Stand-in for Minecraft (not served by any registry): only what this mod and the stand-in client call.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/** A slider over 0..1. */
public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    protected AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    /** Moving the slider: the clamped value, applyValue when it changed, then updateMessage. */
    public void setValue(double value) {
        double old = this.value;
        this.value = Math.max(0.0D, Math.min(1.0D, value));
        if (old != this.value) {
            applyValue();
        }
        updateMessage();
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();
}
