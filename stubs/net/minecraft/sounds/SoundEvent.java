// Stand-in for Minecraft (not served by any registry): only what this mod and the stand-in client call.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public record SoundEvent(Identifier location) {
}
