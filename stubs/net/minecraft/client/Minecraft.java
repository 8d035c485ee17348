// Stand-in for Minecraft (not served by any registry): only what this mod and the stand-in client call.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.components.DebugScreenOverlay;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.level.Level;

public final class Minecraft {
    private static Minecraft instance;
    public final Options options = new Options();
    public final Gui gui = new Gui(this);
    public final Font font = new Font();
    public final MouseHandler mouseHandler = new MouseHandler();
    public LocalPlayer player;
    public Level level;
    private final Window window = new Window();
    private final SoundManager soundManager = new SoundManager();
    private final DebugScreenOverlay debugOverlay = new DebugScreenOverlay();
    private IntegratedServer singleplayerServer;
    private boolean pauseRequested;

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /** A singleplayer world: a flat level, its integrated server and a new player at the origin. */
    public void joinWorld() {
        level = new Level();
        singleplayerServer = new IntegratedServer();
        player = new LocalPlayer(0.0D, 0.0D, 0.0D);
    }

    public void leaveWorld() {
        player = null;
        level = null;
        singleplayerServer = null;
    }

    public void setPauseRequested(boolean pauseRequested) {
        this.pauseRequested = pauseRequested;
    }

    /** Only a singleplayer game pauses: by request, or under a screen that pauses it. */
    public boolean isPaused() {
        return hasSingleplayerServer()
                && (pauseRequested || gui.screen() != null && gui.screen().isPauseScreen());
    }

    public boolean hasSingleplayerServer() {
        return singleplayerServer != null;
    }

    public IntegratedServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public Window getWindow() {
        return window;
    }

    public DebugScreenOverlay getDebugOverlay() {
        return debugOverlay;
    }
}
