// Stand-in for Minecraft (not served by any registry): only what this mod and the stand-in client call.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final Holder<SoundEvent> UI_BUTTON_CLICK = new Holder<>(new SoundEvent(Identifier.withDefaultNamespace("ui.button.click")));

    private SoundEvents() {
    }
}
