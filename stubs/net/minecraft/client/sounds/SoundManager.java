// Stand-in for Minecraft (not served by any registry): only what this mod and the stand-in client call.
package net.minecraft.client.sounds;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.sounds.SoundSource;

/** Keeps the volume that each category plays at. */
public final class SoundManager {
    private final Map<SoundSource, Float> volumes = new EnumMap<>(SoundSource.class);

    public void updateCategoryVolume(SoundSource source, float volume) {
        volumes.put(source, volume);
    }

    public float volume(SoundSource source) {
        return volumes.getOrDefault(source, 1.0F);
    }
}
