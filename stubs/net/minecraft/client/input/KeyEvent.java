// Stand-in for Minecraft (not served by any registry): only what this mod and the stand-in client call.
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) {
}
