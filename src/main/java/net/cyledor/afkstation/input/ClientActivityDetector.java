package net.cyledor.afkstation.input;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;

/**
 * Input that counts as activity: a held movement or action key, or a held mouse button. Position,
 * rotation and open screens are checked by AFKStationCore's tick itself.
 */
public final class ClientActivityDetector {
    private ClientActivityDetector() {
    }

    public static boolean hasActivity(Minecraft client) {
        Options options = client.options;
        if (options == null) {
            return false;
        }
        KeyMapping[] keys = {
                options.keyUp, options.keyDown, options.keyLeft, options.keyRight,
                options.keyJump, options.keyShift, options.keySprint,
                options.keyAttack, options.keyUse, options.keyPickItem, options.keyDrop, options.keySwapOffhand
        };
        for (KeyMapping key : keys) {
            if (key.isDown()) {
                return true;
            }
        }
        return client.mouseHandler.isLeftPressed()
                || client.mouseHandler.isRightPressed()
                || client.mouseHandler.isMiddlePressed();
    }
}
