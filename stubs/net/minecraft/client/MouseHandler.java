// Stand-in for Minecraft (not served by any registry): only what this mod and the stand-in client call.
package net.minecraft.client;

/** Which mouse buttons are held: 0 left, 1 right, 2 middle. */
public final class MouseHandler {
    private final boolean[] pressed = new boolean[3];

    public void setPressed(int button, boolean down) {
        pressed[button] = down;
    }

    public boolean isLeftPressed() {
        return pressed[0];
    }

    public boolean isRightPressed() {
        return pressed[1];
    }

    public boolean isMiddlePressed() {
        return pressed[2];
    }
}
