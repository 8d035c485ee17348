// Stand-in for Minecraft (not served by any registry): only what this mod and the stand-in client call.
package net.minecraft.client.gui.components;

/** The F3 screen; the stand-in client never shows it. */
public final class DebugScreenOverlay {
    public boolean showDebugScreen() {
        return false;
    }
}
