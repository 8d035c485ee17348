/*
 * Draws two HUD overlays, each added after the existing HUD elements: an AFK timer block and a
 * notification line. Each frame, the timer reads the AFK state and config from AFKStationCore and
 * measures both lines in font units. It converts those sizes to on-screen sizes using the scales,
 * places the combined block by anchor, and draws each line under its own scaled pose. The
 * notification is centered near the bottom and appears only while the vanilla HUD is hidden. Both
 * overlays skip drawing when there is no player or the game is paused.
 */
package net.cyledor.afkstation.render;

import java.util.Objects;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.cyledor.afkstation.AFKStationCore;
import net.cyledor.afkstation.config.model.AfkConfig;

import org.joml.Matrix3x2fStack;

/**
 * Renders the AFK timer and the active notification text.
 *
 * <p>Both elements are registered through Fabric API's {@link HudElementRegistry}.</p>
 *
 * <p>The timer consists of a smaller title line and a larger timer line below it. Each line can be
 * enabled, disabled, and scaled separately from the client-side configuration.</p>
 */
public final class AfkHudRenderer {
    private AfkHudRenderer() {
    }

    /** Registers the two HUD elements. */
    public static void register() {
        Identifier afkTimerId = Objects.requireNonNull(Identifier.fromNamespaceAndPath(AFKStationCore.MOD_ID, "afk_time"));
        Identifier notificationId = Objects.requireNonNull(Identifier.fromNamespaceAndPath(AFKStationCore.MOD_ID, "notification"));
        HudElementRegistry.addLast(afkTimerId, (graphics, tickCounter) -> renderTimer(graphics));
        HudElementRegistry.addLast(notificationId, (graphics, tickCounter) -> renderNotification(graphics));
    }

    /** Renders the configurable title and/or timer while AFK. */
    private static void renderTimer(GuiGraphicsExtractor graphics) {
        AfkConfig config = AFKStationCore.CONFIG;
        // Nothing is drawn unless the player is AFK, the HUD is on, and at least one of the two
        // lines is enabled.
        if (!AFKStationCore.isAfk || !config.hudEnabled || (!config.hudTitleEnabled && !config.hudTimerEnabled)) {
            return;
        }
        Minecraft client = Minecraft.getInstance();
        if (client == null || client.player == null || client.isPaused()) {
            return;
        }
        Component titleText = Component.translatable("hud.afkstation.time_title");
        String timerText = formatHms(AFKStationCore.afkElapsedSeconds());
        float globalScale = (float) config.hudScale;
        int screenWidth = client.getWindow().getGuiScaledWidth();
        int screenHeight = client.getWindow().getGuiScaledHeight();
        int lineHeight = client.font.lineHeight;
        int titleTextWidth = config.hudTitleEnabled ? client.font.width(titleText) : 0;
        int timerTextWidth = config.hudTimerEnabled ? client.font.width(timerText) : 0;
        // Base factors of 2.0 and 2.6 make the timer larger than the title. With all scales at 1,
        // a line height of 9 becomes 18 for the title and 23.4 for the timer.
        float titleScale = 2.0F * globalScale * (float) config.hudTitleScale;
        float timerScale = 2.6F * globalScale * (float) config.hudTimerScale;
        // A disabled line adds zero width and height, so the block is sized only by the lines
        // actually drawn.
        float titleVisualWidth = config.hudTitleEnabled ? titleTextWidth * titleScale : 0.0F;
        float timerVisualWidth = config.hudTimerEnabled ? timerTextWidth * timerScale : 0.0F;
        float titleVisualHeight = config.hudTitleEnabled ? lineHeight * titleScale : 0.0F;
        float timerVisualHeight = config.hudTimerEnabled ? lineHeight * timerScale : 0.0F;
        float blockVisualWidth = Math.max(titleVisualWidth, timerVisualWidth);
        // The gap appears only when both lines show. It grows with the larger per-line scale but
        // ignores hudScale.
        float lineGap = config.hudTitleEnabled && config.hudTimerEnabled ? 6.0F * Math.max((float) config.hudTitleScale, (float) config.hudTimerScale) : 0.0F;
        float blockVisualHeight = titleVisualHeight + lineGap + timerVisualHeight;
        // Left and right anchors keep a margin of 12 times hudScale from their edge, and any other
        // anchor centers the block horizontally.
        float blockVisualX = switch (config.hudAnchor) {
            case TOP_LEFT, BOTTOM_LEFT -> 12.0F * globalScale;
            case TOP_RIGHT, BOTTOM_RIGHT -> screenWidth - blockVisualWidth - 12.0F * globalScale;
            default -> (screenWidth - blockVisualWidth) / 2.0F;
        };
        // Top and bottom anchors use the same margin, and any anchor not listed here centers the
        // block vertically.
        float blockVisualY = switch (config.hudAnchor) {
            case TOP_LEFT, TOP_RIGHT -> 12.0F * globalScale;
            case BOTTOM_LEFT, BOTTOM_RIGHT -> screenHeight - blockVisualHeight - 12.0F * globalScale;
            default -> (screenHeight - blockVisualHeight) / 2.0F;
        };
        Matrix3x2fStack matrices = graphics.pose();
        if (config.hudTitleEnabled) {
            // Positions are divided by the scale because the text is drawn after the pose is
            // scaled, and each line is centered within the block width. For example, block x 12,
            // block width 100, title width 60 and scale 2 give (12 + 20) / 2 = 16.
            int unscaledX = Math.round((blockVisualX + (blockVisualWidth - titleVisualWidth) / 2.0F) / titleScale);
            int unscaledY = Math.round(blockVisualY / titleScale);
            // Pushing and popping the pose keeps this scale from carrying over to the timer line
            // or to later HUD elements.
            matrices.pushMatrix();
            matrices.scale(titleScale, titleScale);
            graphics.text(client.font, titleText, unscaledX, unscaledY, 0xFFFFFFFF, true);
            matrices.popMatrix();
        }
        if (config.hudTimerEnabled) {
            // The timer sits below the title and the gap. With the title off, both of those are
            // zero, so the timer starts at the block's top.
            float timerVisualY = blockVisualY + titleVisualHeight + lineGap;
            int unscaledX = Math.round((blockVisualX + (blockVisualWidth - timerVisualWidth) / 2.0F) / timerScale);
            int unscaledY = Math.round(timerVisualY / timerScale);
            matrices.pushMatrix();
            matrices.scale(timerScale, timerScale);
            graphics.text(client.font, timerText, unscaledX, unscaledY, 0xFFFFFFFF, true);
            matrices.popMatrix();
        }
    }

    /** Renders the active notification while the vanilla HUD is hidden. */
    private static void renderNotification(GuiGraphicsExtractor graphics) {
        if (!AFKStationCore.shouldHideVanillaHud()) {
            return;
        }
        Minecraft client = Minecraft.getInstance();
        if (client == null || client.player == null || client.isPaused()) {
            return;
        }
        Component text = AFKStationCore.activeNotification();
        if (text == null) {
            return;
        }
        int screenWidth = client.getWindow().getGuiScaledWidth();
        int screenHeight = client.getWindow().getGuiScaledHeight();
        // The text is unscaled, centered horizontally, and placed 72 GUI pixels above the bottom
        // edge.
        graphics.text(client.font, text, (screenWidth - client.font.width(text)) / 2, screenHeight - 72, 0xFFFFFFFF, true);
    }

    /** Formats elapsed seconds as {@code mm:ss} below one hour and {@code h:mm:ss} afterward. */
    private static String formatHms(long seconds) {
        // Hours are not padded or capped. For example, 3725 seconds gives 1, 2 and 5, producing
        // "1:02:05", while 125 seconds gives "02:05".
        long hours = seconds / 3600L;
        long minutes = (seconds % 3600L) / 60L;
        long remainingSeconds = seconds % 60L;
        return hours > 0L ? String.format("%d:%02d:%02d", hours, minutes, remainingSeconds)
                : String.format("%02d:%02d", minutes, remainingSeconds);
    }
}
