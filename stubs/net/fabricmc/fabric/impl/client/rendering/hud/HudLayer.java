// Stand-in for Fabric API's internal HUD layer (not served by any registry): what the mod's mixin calls.
package net.fabricmc.fabric.impl.client.rendering.hud;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.minecraft.resources.Identifier;

/** A named layer of the HUD. A vanilla layer has no element of its own and draws the vanilla one. */
public final class HudLayer {
    private final Identifier id;
    private final HudElement element;

    public HudLayer(Identifier id, HudElement element) {
        this.id = id;
        this.element = element;
    }

    public Identifier id() {
        return id;
    }

    public HudElement element(HudElement vanillaElement) {
        HudElement drawn = element != null ? element : vanillaElement;
        return (context, tickCounter) -> {
            context.beginLayer(id);
            drawn.extractRenderState(context, tickCounter);
        };
    }

    public boolean isRemoved() {
        return false;
    }
}
