// Stand-in for Minecraft (not served by any registry): only what this mod and the stand-in client call.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    public static double atan2(double y, double x) {
        return Math.atan2(y, x);
    }

    /** The same angle within [-180, 180). */
    public static float wrapDegrees(float degrees) {
        float wrapped = degrees % 360.0F;
        if (wrapped >= 180.0F) {
            wrapped -= 360.0F;
        }
        if (wrapped < -180.0F) {
            wrapped += 360.0F;
        }
        return wrapped;
    }
}
