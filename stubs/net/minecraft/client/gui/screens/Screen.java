// Stand-in for Minecraft (not served by any registry): only what this mod and the stand-in client call.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public abstract class Screen {
    protected final Component title;
    public int width;
    public int height;
    protected Font font;
    private final List<AbstractWidget> widgets = new ArrayList<>();
    private AbstractWidget focused;

    protected Screen(Component title) {
        this.title = title;
    }

    /** Lays the screen out anew at the given size. */
    public final void init(int width, int height) {
        this.width = width;
        this.height = height;
        this.font = Minecraft.getInstance().font;
        clearWidgets();
        init();
    }

    protected void init() {
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        widgets.add(widget);
        return widget;
    }

    protected void clearWidgets() {
        widgets.clear();
        focused = null;
    }

    protected void setInitialFocus(AbstractWidget widget) {
        focused = widget;
    }

    public Component getTitle() {
        return title;
    }

    public List<AbstractWidget> widgets() {
        return widgets;
    }

    public AbstractWidget focused() {
        return focused;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        for (AbstractWidget widget : widgets) {
            widget.extractRenderState(graphics);
        }
    }

    public boolean isPauseScreen() {
        return true;
    }

    /** Escape closes the screen. */
    public boolean keyPressed(KeyEvent input) {
        // The game sends Escape through shouldCloseOnEsc and onClose, which subclasses can
        // override, and also moves focus on Tab and arrow keys; here Escape always closes the
        // screen and every other key returns false.
        if (input.key() == GLFW.GLFW_KEY_ESCAPE) {
            Minecraft.getInstance().gui.setScreen(null);
            return true;
        }
        return false;
    }

    public void removed() {
    }
}
