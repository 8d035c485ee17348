// Stand-in for Fabric API (not served by any registry): only what this mod calls.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.List;

import net.minecraft.resources.Identifier;

public final class VanillaHudElements {
    public static final Identifier HOTBAR = Identifier.withDefaultNamespace("hotbar");
    public static final Identifier STATUS_BARS = Identifier.withDefaultNamespace("status_bars");
    public static final Identifier OVERLAY_MESSAGE = Identifier.withDefaultNamespace("overlay_message");
    public static final Identifier CHAT = Identifier.withDefaultNamespace("chat");
    /** The vanilla layers, in drawing order. */
    public static final List<Identifier> ALL = List.of(HOTBAR, STATUS_BARS, OVERLAY_MESSAGE, CHAT);

    private VanillaHudElements() {
    }
}
