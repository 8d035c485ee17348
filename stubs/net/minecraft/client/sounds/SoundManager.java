// Stand-in for Minecraft (not served by any registry): only what this mod and the stand-in client call.
package net.minecraft.client.sounds;

import net.minecraft.sounds.SoundSource;

/** There is no audio device here: the options hold the volumes, and nothing plays. */
public final class SoundManager {
    public void updateCategoryVolume(SoundSource source, float volume) {
    }
}
