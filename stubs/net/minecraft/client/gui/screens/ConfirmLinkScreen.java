// Stand-in for Minecraft (not served by any registry): only what this mod and the stand-in client call.
package net.minecraft.client.gui.screens;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/** Asks before a link is opened; the callback hears true from Open and false from Cancel. */
public class ConfirmLinkScreen extends Screen {
    private final Consumer<Boolean> callback;
    private final String url;

    public ConfirmLinkScreen(Consumer<Boolean> callback, String url, boolean trusted) {
        super(Component.literal("Open this link?"));
        this.callback = callback;
        this.url = url;
    }

    @Override
    protected void init() {
        addRenderableWidget(Button.builder(Component.literal("Open"), button -> callback.accept(true)).bounds(width / 2 - 105, height / 2, 100, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Cancel"), button -> callback.accept(false)).bounds(width / 2 + 5, height / 2, 100, 20).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        graphics.centeredText(font, title, width / 2, height / 2 - 30, 0xFFFFFFFF);
        graphics.centeredText(font, Component.literal(url), width / 2, height / 2 - 18, 0xFFA8A8A8);
    }
}
