// Stand-in for Minecraft (not served by any registry): only what this mod and the stand-in client call.
package com.mojang.blaze3d.platform;

/** A window of 854 x 480 pixels at GUI scale 2. */
public final class Window {
    public int getGuiScaledWidth() {
        return 427;
    }

    public int getGuiScaledHeight() {
        return 240;
    }
}
