/*
 * Non-pausing menu with two buttons, each of which opens an external web page after a confirmation
 * screen, plus a back button to the parent screen. confirmLink swaps in a ConfirmLinkScreen whose
 * callback restores this same screen instance before optionally opening the link, so the menu
 * stays usable after either answer. Rendering draws a title, subtitle, version line and credit
 * line around the buttons. Key handling closes all screens on the UI key or M and goes back to the
 * parent on Escape.
 */
package net.cyledor.afkstation.gui.screen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.ConfirmLinkScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Util;
import net.cyledor.afkstation.AFKStationCore;
import org.lwjgl.glfw.GLFW;

final class ReportOptionsScreen extends Screen {
    private static final String CURSEFORGE_URL =
            "https://www.curseforge.com/minecraft/mc-mods/afkstation/comments";
    private static final String DISCORD_URL = "https://linktr.ee/sample-creator";

    private final Screen parent;

    ReportOptionsScreen(Screen parent) {
        super(Component.translatable("screen.afkstation.report.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Layout is measured from the screen center. top sits 34 above the middle, so on a
        // 240-high screen the link rows start at y 86 and 112 and the narrower back button at 144.
        int centerX = width / 2;
        int top = height / 2 - 34;
        addRenderableWidget(Button.builder(
                Component.translatable("button.afkstation.report.curseforge"),
                button -> confirmLink(CURSEFORGE_URL)
        ).bounds(centerX - 85, top, 170, 20).build());
        addRenderableWidget(Button.builder(
                Component.translatable("button.afkstation.report.discord"),
                button -> confirmLink(DISCORD_URL)
        ).bounds(centerX - 85, top + 26, 170, 20).build());
        addRenderableWidget(Button.builder(
                Component.translatable("button.afkstation.back"),
                button -> Minecraft.getInstance().gui.setScreen(parent)
        ).bounds(centerX - 40, top + 58, 80, 20).build());
    }

    private void confirmLink(String url) {
        Minecraft client = Minecraft.getInstance();
        client.gui.setScreen(new ConfirmLinkScreen(openLink -> {
            client.gui.setScreen(this);
            if (openLink) {
                Util.getPlatform().openUri(url);
            }
        }, url, true) {
            // Keeps the confirmation from pausing the game, matching this screen.
            @Override
            public boolean isPauseScreen() {
                return false;
            }
        });
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // super draws the widgets. Title and subtitle sit at -58 and -44 from the vertical center,
        // above the first button row at -34; version and credit sit at +86 and +98, below the back
        // button.
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        graphics.centeredText(font, title, width / 2, height / 2 - 58, 0xFFFFFFFF);
        graphics.centeredText(font, Component.translatable("screen.afkstation.report.subtitle"), width / 2,
                height / 2 - 44, 0xFFA8A8A8);
        graphics.centeredText(font, Component.literal("AFKStation v" + AFKStationCore.modVersion()), width / 2,
                height / 2 + 86, 0xFFD8D8D8);
        graphics.centeredText(font, Component.literal("by Sample Creator"), width / 2,
                height / 2 + 98, 0xFFC8C8C8);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public boolean keyPressed(KeyEvent input) {
        // The UI key is checked before Escape and clears the screen entirely; a null UI key falls
        // through to the M test.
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
