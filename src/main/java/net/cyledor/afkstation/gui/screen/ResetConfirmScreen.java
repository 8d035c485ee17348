/*
 * Yes/no confirmation that runs the supplied reset action only when yes is pressed, then returns
 * to the parent either way. It does not pause the game. Its keys match ReportOptionsScreen: the UI
 * key or M closes all screens, and Escape returns to the parent without resetting.
 */
package net.cyledor.afkstation.gui.screen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.cyledor.afkstation.AFKStationCore;
import org.lwjgl.glfw.GLFW;

final class ResetConfirmScreen extends Screen {
    private final Screen parent;
    private final Runnable reset;

    ResetConfirmScreen(Screen parent, Runnable reset) {
        super(Component.translatable("screen.afkstation.reset_confirm.title"));
        this.parent = parent;
        this.reset = reset;
    }

    @Override
    protected void init() {
        int centerX = width / 2;
        int top = height / 2 - 10;
        addRenderableWidget(Button.builder(
                Component.translatable("button.afkstation.reset_confirm.yes"),
                button -> {
                    // The reset runs before switching back, so the parent reappears only after the
                    // action has run.
                    reset.run();
                    Minecraft.getInstance().gui.setScreen(parent);
                }
        ).bounds(centerX - 85, top, 80, 20).build());
        addRenderableWidget(Button.builder(
                Component.translatable("button.afkstation.reset_confirm.no"),
                button -> Minecraft.getInstance().gui.setScreen(parent)
        ).bounds(centerX + 5, top, 80, 20).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        // Title and subtitle sit 48 and 32 pixels above center, clear of the button row that
        // starts 10 above center.
        graphics.centeredText(font, title, width / 2, height / 2 - 48, 0xFFFFFFFF);
        graphics.centeredText(font, Component.translatable("screen.afkstation.reset_confirm.subtitle"),
                width / 2, height / 2 - 32, 0xFFA8A8A8);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public boolean keyPressed(KeyEvent input) {
        // The UI key is tested first, and a null key falls through to the M check. Either one
        // closes every screen without running the reset.
        if ((AFKStationCore.getUiKey() != null && AFKStationCore.getUiKey().matches(input))
                || input.key() == GLFW.GLFW_KEY_M) {
            Minecraft.getInstance().gui.setScreen(null);
            return true;
        }
        if (input.key() == GLFW.GLFW_KEY_ESCAPE) {
            Minecraft.getInstance().gui.setScreen(parent);
            return true;
        }
        return super.keyPressed(input);
    }
}
