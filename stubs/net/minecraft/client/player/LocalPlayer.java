// Stand-in for Minecraft (not served by any registry): only what this mod and the stand-in client call.
package net.minecraft.client.player;

import java.util.Locale;

import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;

/** The player of this client; what it hears and is told is printed. */
public final class LocalPlayer extends LivingEntity {
    public LocalPlayer(double x, double y, double z) {
        super(x, y, z);
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        Main.print(String.format(Locale.ROOT, "[sound] %s %.2f %.2f", sound.location(), volume, pitch));
    }

    public void sendOverlayMessage(Component message) {
        Main.print("[overlay] " + message.getString());
    }
}
