// Stand-in for Minecraft (not served by any registry): only what this mod and the stand-in client call.
package net.minecraft.util;

import net.minecraft.client.main.Main;

public final class Util {
    private static final Platform PLATFORM = new Platform();

    private Util() {
    }

    public static Platform getPlatform() {
        return PLATFORM;
    }

    /** No browser here: the link that would open is printed. */
    public static final class Platform {
        public void openUri(String uri) {
            Main.print("[open] " + uri);
        }
    }
}
