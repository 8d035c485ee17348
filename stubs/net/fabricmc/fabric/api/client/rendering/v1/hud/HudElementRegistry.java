// Stand-in for Fabric API (not served by any registry): only what this mod calls.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.fabricmc.fabric.impl.client.rendering.hud.HudElementRegistryImpl;
import net.fabricmc.fabric.impl.client.rendering.hud.HudLayer;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    private HudElementRegistry() {
    }

    /** Appends the element after every layer of the root layer. */
    public static void addLast(Identifier id, HudElement element) {
        HudElementRegistryImpl.ROOT.layers().add(new HudLayer(id, element));
    }
}
