// Stand-in for Minecraft (not served by any registry): only what this mod and the stand-in client call.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    private InputConstants() {
    }

    public enum Type {
        KEYSYM,
        MOUSE
    }
}
