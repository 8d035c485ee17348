// Stand-in for Fabric API's internal HUD registry (not served by any registry): the root layer that the mod's mixin targets.
package net.fabricmc.fabric.impl.client.rendering.hud;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public final class HudElementRegistryImpl {
    /** Holds the vanilla layers first; mods' layers are added after them. */
    public static final RootLayer ROOT = new RootLayer(new ArrayList<>());

    static {
        VanillaHudElements.ALL.forEach(id -> ROOT.layers().add(new HudLayer(id, null)));
    }

    private HudElementRegistryImpl() {
    }

    public static final class RootLayer {
        private final List<HudLayer> layers;

        RootLayer(List<HudLayer> layers) {
            this.layers = layers;
        }

        public List<HudLayer> layers() {
            return layers;
        }

        /** Draws every layer in order; the vanilla element draws the vanilla part of a layer. */
        public void extractRenderState(GuiGraphicsExtractor context, DeltaTracker tickCounter, HudElement vanillaElement) {
            for (HudLayer layer : layers()) {
                if (!layer.isRemoved()) {
                    layer.element(vanillaElement).extractRenderState(context, tickCounter);
                }
            }
        }
    }
}
