// Stand-in for Minecraft (not served by any registry): only what this mod and the stand-in client call.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    public boolean active = true;
    protected final int x;
    protected final int y;
    protected final int width;
    protected final int height;
    private Component message;
    private Tooltip tooltip;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public Component getMessage() {
        return message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    public Tooltip getTooltip() {
        return tooltip;
    }

    public void setTooltip(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    /** Draws the label centred in the widget. */
    public void extractRenderState(GuiGraphicsExtractor graphics) {
        graphics.centeredText(Minecraft.getInstance().font, message, x + width / 2, y + (height - 8) / 2, 0xFFFFFFFF);
    }
}
