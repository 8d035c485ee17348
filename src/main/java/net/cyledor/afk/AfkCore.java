/*
 * Client-side AFK detector. Each end-of-tick callback drains four key bindings, then compares
 * input, cursor and player position and rotation with the previous tick to decide whether the
 * player is active. After timeoutSeconds with no activity it enters AFK: it lowers the frame cap,
 * can hide chat, and switches to an orbiting camera whose angles getOrbit exposes. Activity leaves
 * AFK at once or after returnDelayMs. A HUD element draws the elapsed AFK time, and all state is
 * static, shared by the tick callback, the HUD callback and the public helpers, with the values to
 * restore persisted in the JSON config.
 */
package net.cyledor.afk;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1659;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_5498;

import org.lwjgl.glfw.GLFW;

public class AfkCore implements ClientModInitializer {
    public static final String MOD_ID = "afk";
    public static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * The JSON file holding both user settings and the pre-AFK values to restore, placed in the
     * loader's config directory.
     */
    public static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("afk.json");

    /**
     * Loaded once at class initialisation and again in onInitializeClient. Load falls back to
     * defaults when the file is missing or unreadable, so this is never null.
     */
    public static Config CONFIG = Config.load(CONFIG_PATH);
    /**
     * Entry 0, "custom", is the fallback for unknown names. Only "custom" places the HUD by the
     * hudPosX/hudPosY percentages; the rest go through resolveHudPreset.
     */
    public static final String[] HUD_PRESETS = new String[]{
        "custom", "center", "top_left", "top_center", "top_right", "middle_left", "middle_right", "bottom_left", "bottom_center", "bottom_right"
    };
    /**
     * The order here is the cycle order used by nextHudAnchor, and entry 0 is the fallback for
     * unknown or null anchors.
     */
    public static final String[] HUD_ANCHORS = new String[]{"top_center", "top_left", "top_right", "bottom_left", "bottom_right"};

    private static final class_304.class_11900 KB_CAT = class_304.class_11900.method_74698(class_2960.method_60655(MOD_ID, "main"));
    /**
     * Assigned in onInitializeClient; the tick callback registered there reads them, so they are
     * set before it can run.
     */
    private static class_304 toggleKey, uiKey, forceKey, styleKey;

    public static boolean isAfk = false;
    private static boolean camActive = false;
    /**
     * Can lie up to 600 ms in the future after suppressActivityShort, making now minus
     * lastActiveMs negative, which only delays the timeout.
     */
    private static long lastActiveMs = 0;
    private static long afkStartMs = 0;
    /**
     * exitPending with this deadline implements returnDelayMs: AFK ends once the clock passes it,
     * even if activity has stopped by then.
     */
    private static long exitPendingUntilMs = 0;
    private static boolean exitPending = false;

    private static boolean wasPaused = false;
    private static long pauseStartMs = 0;
    /**
     * Sum of finished pause intervals since AFK began. getAfkElapsedMs subtracts it, and startAfk
     * and clearAfk reset it.
     */
    private static long pausedAccumulatedMs = 0;

    /**
     * Snapshot taken at the end of each unpaused tick, so detectAnyActivity compares against the
     * previous tick's values.
     */
    private static double lastX, lastY, lastZ, lastYaw, lastPitch;
    private static boolean mouseInit = false;
    private static double lastMouseX = 0, lastMouseY = 0;

    private static class_5498 prevPerspective;
    private static boolean prevSmoothCam;
    private static class_1659 prevChatVisibility;
    /**
     * In-memory copies of settings before AFK changed them. They are also mirrored into CONFIG so
     * a new session can restore them.
     */
    private static Integer prevFpsCap = null;

    private static double orbitYawDeg = 0.0;
    /**
     * Wall-clock time of the last orbit advance. The pause branch also updates it, so unpausing
     * does not add the paused span to the angle.
     */
    private static long lastOrbitMs = 0;

    @Override
    public void onInitializeClient() {
        CONFIG = Config.load(CONFIG_PATH);

        // Four bindings in one category, with default keys N, M, B and V.
        toggleKey = KeyBindingHelper.registerKeyBinding(new class_304("key.afk.toggle", class_3675.class_307.field_1668, GLFW.GLFW_KEY_N, KB_CAT));
        uiKey = KeyBindingHelper.registerKeyBinding(new class_304("key.afk.ui", class_3675.class_307.field_1668, GLFW.GLFW_KEY_M, KB_CAT));
        forceKey = KeyBindingHelper.registerKeyBinding(new class_304("key.afk.force", class_3675.class_307.field_1668, GLFW.GLFW_KEY_B, KB_CAT));
        styleKey = KeyBindingHelper.registerKeyBinding(new class_304("key.afk.style", class_3675.class_307.field_1668, GLFW.GLFW_KEY_V, KB_CAT));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Looping drains every press queued since the last tick, so two quick presses toggle
            // twice and leave the setting unchanged.
            while (toggleKey.method_1436()) {
                CONFIG.enabled = !CONFIG.enabled;
                saveConfig();
                applyEnabledState(client, true);
            }
            while (forceKey.method_1436()) {
                // Continue still consumes the press, so presses made with no player are dropped,
                // not replayed later.
                if (client.field_1724 == null) continue;
                if (!CONFIG.enabled) {
                    client.field_1724.method_7353(class_2561.method_43471("msg.afk.mod_disabled"), true);
                    continue;
                }
                if (!isAfk) {
                    startAfk(client, "msg.afk.now_afk");
                } else {
                    clearAfk(client, "msg.afk.not_afk");
                }
            }
            while (uiKey.method_1436()) {
                if (client.field_1755 instanceof AfkScreen) client.method_1507(null);
                else client.method_1507(new AfkScreen(class_2561.method_43471("screen.afk.title")));
                // Opening or closing the screen is the user acting, so the idle clock is pushed
                // forward rather than left to run.
                suppressActivityShort();
            }
            while (styleKey.method_1436()) {
                // Cycles the style between 0 and 1, the only values getOrbit and Config.load
                // accept.
                CONFIG.cameraStyle = (CONFIG.cameraStyle + 1) % 2;
                saveConfig();
                if (client.field_1724 != null) {
                    client.field_1724.method_7353(class_2561.method_43469("msg.afk.style", class_2561.method_43471("hud.style." + CONFIG.cameraStyle)), true);
                }
            }

            // Key handling above runs even without a player; activity tracking below needs the
            // player's position.
            if (client == null || client.field_1724 == null) return;

            // The afkApplied flags and prevChatVisibility are saved to disk, so this also reverts
            // the FPS cap, perspective and hidden chat left behind by a session that ended while AFK.
            restoreIfNeeded(client);

            // Track time spent in the pause menu so it can be excluded from the AFK timer
            long now = System.currentTimeMillis();
            // Detects pause edges. Pausing at 10000 ms and resuming at 13000 ms adds 3000 ms to
            // pausedAccumulatedMs unless keepTimeWhilePaused is set.
            boolean paused = client.method_1493();
            if (paused && !wasPaused) pauseStartMs = now;
            if (!paused && wasPaused) {
                if (!CONFIG.keepTimeWhilePaused && pauseStartMs > 0) pausedAccumulatedMs += Math.max(0, now - pauseStartMs);
                pauseStartMs = 0;
            }
            wasPaused = paused;

            // Nothing below runs while paused, so pausing never counts as activity or idleness,
            // and the position snapshot stays frozen.
            if (paused) { lastOrbitMs = now; return; }

            boolean moved = detectAnyActivity(client);
            // Any activity restarts the idle clock. While AFK it stops the camera immediately,
            // even when leaving AFK itself is delayed.
            if (moved) {
                lastActiveMs = now;
                if (isAfk) {
                    if (camActive) stopCamera(client);
                    if (CONFIG.returnDelayMs <= 0) clearAfk(client, "msg.afk.not_afk");
                    else { if (!exitPending) exitPendingUntilMs = now + CONFIG.returnDelayMs; exitPending = true; }
                }
            } else if (CONFIG.enabled) {
                // With timeoutSeconds 10, AFK starts on the first idle tick at least 10000 ms
                // after the last activity.
                if (!isAfk && (now - lastActiveMs) >= CONFIG.timeoutSeconds * 1000L) startAfk(client, "msg.afk.now_afk");
                else if (isAfk) updateOrbit(now);
            }

            // Checked on every unpaused tick, active or not, so a pending exit completes even if
            // the player keeps moving.
            if (exitPending && now >= exitPendingUntilMs) { exitPending = false; clearAfk(client, "msg.afk.not_afk"); }

            double px = client.field_1724.method_23317(), py = client.field_1724.method_23318(), pz = client.field_1724.method_23321();
            double yaw = client.field_1724.method_36454(), pitch = client.field_1724.method_36455();
            // Stored after the checks so the next tick's detectAnyActivity sees this tick's
            // values.
            lastX = px; lastY = py; lastZ = pz; lastYaw = yaw; lastPitch = pitch;
        });

        // Draws a title line and a timer line, each at its own scale, centred on one block whose
        // position comes from a preset or from screen percentages.
        HudElementRegistry.addLast(class_2960.method_60655(MOD_ID, "afk_time"), (ctx, tickCounter) -> {
            if (!isAfk || !CONFIG.hudEnabled) return;
            var mc = class_310.method_1551();
            if (mc == null || mc.field_1724 == null) return;
            // When paused time is excluded from the timer, the timer is hidden during the pause
            // rather than shown frozen.
            if (mc.method_1493() && !CONFIG.keepTimeWhilePaused) return;
            if (CONFIG.hudHideWhenHudHidden && mc.field_1690.field_1842) return;

            long secs = Math.max(0, getAfkElapsedMs() / 1000L);
            String time = formatHMS(secs);
            int sw = mc.method_22683().method_4486();
            int sh = mc.method_22683().method_4502();

            class_2561 title = class_2561.method_43471("hud.afk.title");
            int titleW = mc.field_1772.method_27525(title);
            int timeW = mc.field_1772.method_1727(time);
            int lineH = mc.field_1772.field_2000;
            // Combined scales are clamped per line. With defaults, the title is 2.0 × 0.90 = 1.8
            // and the timer is 2.0 × 1.60 = 3.2.
            double titleScale = Math.max(0.6, Math.min(2.5, CONFIG.hudScale * CONFIG.hudTitleScale));
            double timerScale = Math.max(0.6, Math.min(4.0, CONFIG.hudScale * CONFIG.hudTimerScale));
            int titleWScaled = CONFIG.hudShowTitle ? (int) Math.round(titleW * titleScale) : 0;
            int timeWScaled = CONFIG.hudShowTimer ? (int) Math.round(timeW * timerScale) : 0;
            int titleHScaled = CONFIG.hudShowTitle ? (int) Math.round(lineH * titleScale) : 0;
            int timerHScaled = CONFIG.hudShowTimer ? (int) Math.round(lineH * timerScale) : 0;
            // The 2 px gap, scaled by hudScale, exists only when both lines are shown.
            int gapPx = (CONFIG.hudShowTitle && CONFIG.hudShowTimer) ? (int) Math.round(2 * CONFIG.hudScale) : 0;
            int blockWScaled = Math.max(titleWScaled, timeWScaled);
            int blockHScaled = titleHScaled + timerHScaled + gapPx;

            int baseX, baseY;
            if ("custom".equals(CONFIG.hudPreset)) {
                // The percentages locate the block's centre. For example, sw 480, hudPosX 50 and
                // block width 100 give 240 − 50 = 190.
                baseX = (int) Math.round((sw * (CONFIG.hudPosX / 100.0)) - (blockWScaled / 2.0));
                baseY = (int) Math.round((sh * (CONFIG.hudPosY / 100.0)) - (blockHScaled / 2.0));
            } else {
                int[] p = resolveHudPreset(sw, sh, blockWScaled, blockHScaled, CONFIG.hudPreset);
                baseX = p[0]; baseY = p[1];
            }

            // Keeps a 4 px margin. If the block is wider than the screen minus 8, the min goes
            // below 4 and the max pins it to 4.
            baseX = Math.max(4, Math.min(sw - blockWScaled - 4, baseX));
            baseY = Math.max(4, Math.min(sh - blockHScaled - 4, baseY));

            // Text is drawn centred on centerX. Because the matrix is scaled, screen coordinates
            // are divided by the scale: centerX 240 at scale 2 is drawn at 120.
            int centerX = baseX + (blockWScaled / 2);
            int textY = baseY;

            if (CONFIG.hudShowTitle) {
                ctx.method_51448().pushMatrix();
                ctx.method_51448().scale((float) titleScale, (float) titleScale);
                ctx.method_27534(mc.field_1772, title, Math.round(centerX / (float) titleScale), Math.round(textY / (float) titleScale), 0xFFFFFFFF);
                ctx.method_51448().popMatrix();
                // Moves the timer below the title by the title's scaled height plus the gap.
                textY += titleHScaled + gapPx;
            }
            if (CONFIG.hudShowTimer) {
                ctx.method_51448().pushMatrix();
                ctx.method_51448().scale((float) timerScale, (float) timerScale);
                ctx.method_27534(mc.field_1772, class_2561.method_43470(time), Math.round(centerX / (float) timerScale), Math.round(textY / (float) timerScale), 0xFFFFFFFF);
                ctx.method_51448().popMatrix();
            }
        });

        // Starts the idle clock at client start. updateOrbit is a no-op here because the camera is
        // not yet active.
        lastActiveMs = System.currentTimeMillis();
        updateOrbit(lastActiveMs);
    }

    /**
     * Resets the pause counters so the timer starts from zero, then applies the frame cap, chat
     * hiding and camera in that order, each saving the values it replaces.
     */
    private static void startAfk(class_310 client, String msgKey) {
        isAfk = true;
        exitPending = false;
        afkStartMs = System.currentTimeMillis();
        pausedAccumulatedMs = 0;
        pauseStartMs = 0;
        if (client.field_1724 != null) client.field_1724.method_7353(class_2561.method_43471(msgKey), true);
        applyFpsCap(client);
        applyChatHide(client);
        startCamera(client);
    }

    /**
     * Restores what startAfk changed, using the in-memory values or, after a restart, those from
     * the config, then announces the change.
     */
    private static void clearAfk(class_310 client, String msgKey) {
        isAfk = false;
        exitPending = false;
        pausedAccumulatedMs = 0;
        pauseStartMs = 0;
        restoreFpsCap(client);
        restoreChatVisibility(client);
        stopCamera(client);
        if (client.field_1724 != null) client.field_1724.method_7353(class_2561.method_43471(msgKey), true);
    }

    /**
     * Returns true if anything suggests the player is present. Any open screen other than
     * AfkScreen counts, so AFK cannot begin while another screen is open. Calling it also updates
     * the cursor snapshot, so it must run once per tick.
     */
    private static boolean detectAnyActivity(class_310 client) {
        if (client.field_1755 instanceof AfkScreen) return false;
        boolean uiOpen = client.field_1755 != null;
        boolean keyMoving = client.field_1690.field_1894.method_1434() || client.field_1690.field_1881.method_1434() ||
                client.field_1690.field_1913.method_1434() || client.field_1690.field_1849.method_1434() ||
                client.field_1690.field_1903.method_1434() || client.field_1690.field_1832.method_1434() ||
                client.field_1690.field_1867.method_1434();
        boolean actionKeys = client.field_1690.field_1886.method_1434() || client.field_1690.field_1904.method_1434() ||
                client.field_1690.field_1871.method_1434() || client.field_1690.field_1869.method_1434() ||
                client.field_1690.field_1822.method_1434() || client.field_1690.field_1831.method_1434();
        long win = client.method_22683().method_4490();
        boolean mousePressed = GLFW.glfwGetMouseButton(win, GLFW.GLFW_MOUSE_BUTTON_LEFT) == 1 ||
                GLFW.glfwGetMouseButton(win, GLFW.GLFW_MOUSE_BUTTON_RIGHT) == 1 ||
                GLFW.glfwGetMouseButton(win, GLFW.GLFW_MOUSE_BUTTON_MIDDLE) == 1;
        double[] mx = new double[1], my = new double[1];
        GLFW.glfwGetCursorPos(win, mx, my);
        boolean mouseMoved;
        // The first call only records a baseline, so the initial cursor position is not mistaken
        // for movement.
        if (!mouseInit) { mouseInit = true; lastMouseX = mx[0]; lastMouseY = my[0]; mouseMoved = false; }
        else { mouseMoved = Math.abs(mx[0] - lastMouseX) > 0.05 || Math.abs(my[0] - lastMouseY) > 0.05; lastMouseX = mx[0]; lastMouseY = my[0]; }

        // Exact comparison, so any change in position or rotation since the last tick counts,
        // including movement not caused by the player.
        boolean posMoved = client.field_1724.method_23317() != lastX || client.field_1724.method_23318() != lastY || client.field_1724.method_23321() != lastZ;
        boolean rotMoved = client.field_1724.method_36454() != lastYaw || client.field_1724.method_36455() != lastPitch;
        return keyMoving || actionKeys || mousePressed || mouseMoved || uiOpen || posMoved || rotMoved;
    }

    /**
     * Records the current value in memory and in the config before setting the clamped afkFpsCap,
     * then writes both the game options and the config file. Errors are swallowed, so AFK proceeds
     * even if this fails.
     */
    private static void applyFpsCap(class_310 client) {
        try {
            var opt = client.field_1690.method_42524();
            prevFpsCap = opt.method_41753();
            CONFIG.afkAppliedFps = true;
            CONFIG.prevFpsCap = prevFpsCap;
            opt.method_41748(Math.max(AfkScreen.FPS_MIN, Math.min(AfkScreen.FPS_MAX, CONFIG.afkFpsCap)));
            client.field_1690.method_1640();
            saveConfig();
        } catch (Throwable ignored) {}
    }

    private static void restoreFpsCap(class_310 client) {
        try {
            // Prefers the in-memory value; after a restart only the config copy exists.
            Integer restore = (prevFpsCap != null) ? prevFpsCap : CONFIG.prevFpsCap;
            // With nothing recorded, nothing is changed and the afkAppliedFps flag is left as is.
            if (restore != null) {
                var opt = client.field_1690.method_42524();
                opt.method_41748(restore);
                client.field_1690.method_1640();
                prevFpsCap = null;
                CONFIG.prevFpsCap = null;
                CONFIG.afkAppliedFps = false;
                saveConfig();
            }
        } catch (Throwable ignored) {}
    }

    /**
     * Does nothing unless chatHideWhileAfk is set, so restoreChatVisibility then finds no saved
     * value and leaves chat alone.
     */
    private static void applyChatHide(class_310 client) {
        try {
            if (CONFIG.chatHideWhileAfk) {
                var opt = client.field_1690.method_42539();
                // Like the FPS cap, the previous chat setting is kept both in memory and in the
                // config, since the options are saved with chat hidden.
                prevChatVisibility = opt.method_41753();
                CONFIG.prevChatVisibility = prevChatVisibility.name();
                opt.method_41748(class_1659.field_7536);
                client.field_1690.method_1643();
                client.field_1690.method_1640();
                saveConfig();
            }
        } catch (Throwable ignored) {}
    }

    private static void restoreChatVisibility(class_310 client) {
        try {
            // valueOf throws for a name that matches no constant; the catch then leaves the saved
            // name in place.
            class_1659 restore = (prevChatVisibility != null) ? prevChatVisibility
                    : (CONFIG.prevChatVisibility != null) ? class_1659.valueOf(CONFIG.prevChatVisibility) : null;
            if (restore != null) {
                var opt = client.field_1690.method_42539();
                opt.method_41748(restore);
                client.field_1690.method_1643();
                client.field_1690.method_1640();
                prevChatVisibility = null;
                CONFIG.prevChatVisibility = null;
                saveConfig();
            }
        } catch (Throwable ignored) {}
    }

    /**
     * Saves the perspective and the smooth-camera flag in memory, and the perspective name in the
     * config, before changing them, then marks the camera active and advances the orbit.
     */
    private static void startCamera(class_310 client) {
        if (!CONFIG.cameraEnabled) return;
        prevPerspective = client.field_1690.method_31044();
        prevSmoothCam = client.field_1690.field_1914;
        CONFIG.prevPerspective = prevPerspective.name();
        CONFIG.afkAppliedPerspective = true;
        client.field_1690.field_1914 = true;
        client.field_1690.method_31043(class_5498.field_26665);
        client.field_1690.method_1640();
        saveConfig();
        camActive = true;
        updateOrbit(System.currentTimeMillis());
    }

    /**
     * Restores only when this session started the camera. A perspective left from an earlier
     * session is handled by restoreIfNeeded.
     */
    private static void stopCamera(class_310 client) {
        if (!camActive) return;
        client.field_1690.field_1914 = prevSmoothCam;
        client.field_1690.method_31043(prevPerspective);
        client.field_1690.method_1640();
        CONFIG.prevPerspective = null;
        CONFIG.afkAppliedPerspective = false;
        saveConfig();
        camActive = false;
    }

    /**
     * Advances the yaw by speed times elapsed time: 50 ms at 16°/s adds 0.8°. The max of 1 keeps
     * dt positive, and the modulo keeps the angle below 360 for positive speeds.
     */
    private static void updateOrbit(long now) {
        if (!camActive) return;
        long dtMs = Math.max(1, now - lastOrbitMs);
        lastOrbitMs = now;
        double dt = dtMs / 1000.0;
        orbitYawDeg = (orbitYawDeg + CONFIG.cameraSpeedDegPerSec * dt) % 360.0;
    }

    /**
     * The camera is considered cinematic only while both AFK and the orbit are active.
     */
    public static boolean isCinematicActive() { return isAfk && camActive; }

    /**
     * Angles are in radians, ready for the caller; the radius and height offset are unitless
     * values from the config.
     */
    public record OrbitState(double radius, double yawRad, double pitchRad, double heightOffset) {}

    /**
     * Style 0 adds the accumulated orbit angle to the player's yaw. Style 1 ignores it and sways
     * yaw, radius, pitch and height with sines of wall-clock time.
     */
    public static OrbitState getOrbit() {
        double baseYaw = 0.0;
        class_310 mc = class_310.method_1551();
        if (mc != null && mc.field_1724 != null) baseYaw = mc.field_1724.method_36454();

        double camYawDeg = baseYaw + orbitYawDeg;
        double pitchDeg = CONFIG.cameraPitchDeg;
        double radius = CONFIG.cameraRadius;
        double height = CONFIG.cameraHeight;

        long now = System.currentTimeMillis();
        if (CONFIG.cameraStyle == 1) {
            double t = now / 1000.0;
            // Sums two sines of different periods, so yaw swings up to 200° either side of the
            // player's yaw without settling into a repeating circle.
            camYawDeg = baseYaw + 60.0 * Math.sin(t / 2.8) + 140.0 * Math.sin(t / 6.2);
            radius = CONFIG.cameraRadius * (0.85 + 0.20 * Math.sin(t / 2.4));
            pitchDeg = CONFIG.cameraPitchDeg + 10.0 * Math.sin(t / 2.6);
            height = CONFIG.cameraHeight + 0.12 * Math.sin(t / 2.3);
        }

        // Final clamps apply to both styles. A configured height of 0.3, allowed by Config.load,
        // is still drawn at 0.5.
        radius = Math.max(1.6, Math.min(8.0, radius));
        pitchDeg = Math.max(-40.0, Math.min(40.0, pitchDeg));
        height = Math.max(0.5, Math.min(1.4, height));

        return new OrbitState(radius, Math.toRadians(camYawDeg), Math.toRadians(pitchDeg), height);
    }

    /**
     * Writes the whole config as pretty-printed JSON, creating the directory first. Failures are
     * ignored, so in-memory state and the file can differ.
     */
    public static void saveConfig() {
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            Files.writeString(CONFIG_PATH, GSON.toJson(CONFIG));
        } catch (Exception ignored) {}
    }

    // Pushes the last-activity time slightly into the future so opening the UI doesn't count as idle
    public static void suppressActivityShort() { lastActiveMs = System.currentTimeMillis() + 600L; }

    /**
     * Disabling the mod ends any AFK session. The idle clock resets either way, so re-enabling
     * grants a full timeout.
     */
    public static void applyEnabledState(class_310 client, boolean announce) {
        if (!CONFIG.enabled && isAfk) clearAfk(client, "msg.afk.not_afk");
        if (announce && client != null && client.field_1724 != null) {
            client.field_1724.method_7353(class_2561.method_43471(CONFIG.enabled ? "msg.afk.enabled" : "msg.afk.disabled"), true);
        }
        lastActiveMs = System.currentTimeMillis();
    }

    /**
     * Gson fills these public fields. Keys absent from the JSON keep the defaults set here, since
     * the no-argument constructor runs first.
     */
    public static class Config {
        public boolean enabled=true; public int timeoutSeconds=10; public int afkFpsCap=30; public int returnDelayMs=250;
        public boolean cameraEnabled=true; public boolean hudEnabled=true; public boolean hudHideWhenHudHidden=true; public boolean chatHideWhileAfk=false;
        public boolean keepTimeWhilePaused=false;
        public double hudScale=2.0; public double hudTitleScale=0.90; public double hudTimerScale=1.60;
        public double hudPosX=50.0; public double hudPosY=50.0; public String hudPreset="center"; public String hudAnchor="top_center"; public boolean hudShowTitle=true; public boolean hudShowTimer=true;
        public int cameraStyle=0; public boolean afkAppliedFps=false; public Integer prevFpsCap=null; public boolean afkAppliedPerspective=false; public String prevPerspective=null;
        public String prevChatVisibility=null;
        public double cameraRadius=4.2; public double cameraPitchDeg=-8.0; public double cameraHeight=0.55; public double cameraSpeedDegPerSec=16.0;

        public static Config load(Path path) {
            try {
                if (Files.exists(path)) {
                    String s = Files.readString(path);
                    Gson g = new GsonBuilder().create();
                    Config c = g.fromJson(s, Config.class);
                    // Gson returns null for an empty file, which falls back to defaults.
                    if (c == null) c = new Config();
                    // Clamps each loaded value to its allowed range, so a hand-edited file cannot
                    // put settings out of range.
                    c.timeoutSeconds = Math.max(AfkScreen.TIMEOUT_MIN, Math.min(AfkScreen.TIMEOUT_MAX, c.timeoutSeconds));
                    c.afkFpsCap = Math.max(AfkScreen.FPS_MIN, Math.min(AfkScreen.FPS_MAX, c.afkFpsCap));
                    c.returnDelayMs = Math.max(AfkScreen.RETURN_DELAY_MIN_MS, Math.min(AfkScreen.RETURN_DELAY_MAX_MS, c.returnDelayMs));
                    c.cameraRadius = clamp(c.cameraRadius, 1.6, 8.0);
                    c.cameraPitchDeg = clamp(c.cameraPitchDeg, -45.0, 45.0);
                    c.cameraHeight = clamp(c.cameraHeight, 0.3, 0.9);
                    c.cameraSpeedDegPerSec = clamp(c.cameraSpeedDegPerSec, 4.0, 40.0);
                    c.hudScale = clamp(c.hudScale, 0.6, 2.0);
                    c.hudTitleScale = clamp(c.hudTitleScale, 0.6, 2.5);
                    c.hudTimerScale = clamp(c.hudTimerScale, 0.6, 4.0);
                    c.hudPosX = clamp(c.hudPosX, 0.0, 100.0);
                    c.hudPosY = clamp(c.hudPosY, 0.0, 100.0);
                    c.hudPreset = normalizeHudPreset(c.hudPreset);
                    c.hudAnchor = normalizeHudAnchor(c.hudAnchor);
                    // Any style other than 0 or 1 becomes 0.
                    c.cameraStyle = (c.cameraStyle >= 0 && c.cameraStyle <= 1) ? c.cameraStyle : 0;
                    return c;
                }
            } catch (Exception ignored) {}
            return new Config();
        }
    }

    private static double clamp(double v, double lo, double hi) { return Math.max(lo, Math.min(hi, v)); }

    /**
     * Returns the anchor after the current one, wrapping: "top_right" gives "bottom_left", and
     * "bottom_right" gives "top_center".
     */
    public static String nextHudAnchor(String current) {
        String cur = normalizeHudAnchor(current);
        for (int i = 0; i < HUD_ANCHORS.length; i++) if (HUD_ANCHORS[i].equals(cur)) return HUD_ANCHORS[(i + 1) % HUD_ANCHORS.length];
        return HUD_ANCHORS[0];
    }

    private static String normalizeHudAnchor(String s) {
        if (s == null) return HUD_ANCHORS[0];
        for (String anchor : HUD_ANCHORS) if (anchor.equals(s)) return anchor;
        return HUD_ANCHORS[0];
    }

    /**
     * Unknown or null preset names become "custom".
     */
    private static String normalizeHudPreset(String s) {
        if (s == null) return HUD_PRESETS[0];
        for (String p : HUD_PRESETS) if (p.equals(s)) return p;
        return HUD_PRESETS[0];
    }

    /**
     * Places the block's top-left corner with 8 px padding. For example, "center" with sw 480 and
     * w 100 gives x 190. "custom" reaches the default branch only if called directly, since the
     * HUD handles it before calling this.
     */
    private static int[] resolveHudPreset(int sw, int sh, int w, int h, String preset) {
        String p = normalizeHudPreset(preset);
        int pad = 8;
        return switch (p) {
            case "top_left" -> new int[]{pad, pad};
            case "top_center" -> new int[]{(sw - w) / 2, pad};
            case "top_right" -> new int[]{sw - w - pad, pad};
            case "middle_left" -> new int[]{pad, (sh - h) / 2};
            case "middle_right" -> new int[]{sw - w - pad, (sh - h) / 2};
            case "bottom_left" -> new int[]{pad, sh - h - pad};
            case "bottom_center" -> new int[]{(sw - w) / 2, sh - h - pad};
            case "bottom_right" -> new int[]{sw - w - pad, sh - h - pad};
            case "center" -> new int[]{(sw - w) / 2, (sh - h) / 2};
            default -> new int[]{pad, pad};
        };
    }

    /**
     * 3725 s gives "1:02:05", and 125 s gives "02:05"; the hour field appears only once it is
     * nonzero.
     */
    private static String formatHMS(long secs) {
        long h = secs / 3600; long m = (secs % 3600) / 60; long s = secs % 60;
        return h > 0 ? String.format("%d:%02d:%02d", h, m, s) : String.format("%02d:%02d", m, s);
    }

    /**
     * Also subtracts a pause still in progress. With AFK starting at 0, now at 20000, 3000
     * accumulated and a pause since 18000, the result is 20000 − 3000 − 2000 = 15000 ms.
     */
    private static long getAfkElapsedMs() {
        long now = System.currentTimeMillis();
        if (!CONFIG.keepTimeWhilePaused && wasPaused && pauseStartMs > 0) return Math.max(0, (now - afkStartMs) - pausedAccumulatedMs - (now - pauseStartMs));
        return Math.max(0, (now - afkStartMs) - pausedAccumulatedMs);
    }

    private static void restoreIfNeeded(class_310 client) {
        // Skipped during AFK, so values this session changed stay in effect until clearAfk.
        if (isAfk) return;
        if (CONFIG.afkAppliedFps) restoreFpsCap(client);
        if (CONFIG.prevChatVisibility != null) restoreChatVisibility(client);
        // After a restart stopCamera has no in-memory state, so the perspective is restored from
        // its saved name here.
        if (CONFIG.afkAppliedPerspective && CONFIG.prevPerspective != null) {
            try { client.field_1690.method_31043(class_5498.valueOf(CONFIG.prevPerspective)); client.field_1690.method_1640(); CONFIG.prevPerspective = null; CONFIG.afkAppliedPerspective = false; saveConfig(); } catch (Throwable ignored) {}
        }
    }
}
