/*
 * While AFKStationCore asks to hide the vanilla HUD, replaces the Fabric root HUD layer's
 * rendering with a pass that draws only the layers AFKStationCore allows. Otherwise the injection
 * returns at once and rendering proceeds unchanged.
 */
package net.cyledor.afkstation.mixin;

import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.impl.client.rendering.hud.HudElementRegistryImpl;
import net.fabricmc.fabric.impl.client.rendering.hud.HudLayer;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.cyledor.afkstation.AFKStationCore;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(HudElementRegistryImpl.RootLayer.class)
public abstract class HudElementRegistryRootLayerMixin {
    @Shadow
    public abstract List<HudLayer> layers();

    @Inject(method = "extractRenderState", at = @At("HEAD"), cancellable = true)
    private void afkstation$hideNonAfkHud(GuiGraphicsExtractor context, DeltaTracker tickCounter, HudElement vanillaElement, CallbackInfo ci) {
        if (!AFKStationCore.shouldHideVanillaHud()) {
            return;
        }

        for (HudLayer layer : this.layers()) {
            // Layers marked removed are always skipped; the rest are drawn only if their
            // identifier passes shouldRenderHudLayer.
            if (layer.isRemoved() || !AFKStationCore.shouldRenderHudLayer(layer.id())) {
                continue;
            }

            // Each layer wraps the vanilla element, so the layer's own element, not the raw
            // vanilla one, is rendered, keeping Fabric's layering in effect.
            layer.element(vanillaElement).extractRenderState(context, tickCounter);
        }

        // Cancelling at the head stops the default pass, which would otherwise draw every layer,
        // including the ones filtered out above.
        ci.cancel();
    }
}
