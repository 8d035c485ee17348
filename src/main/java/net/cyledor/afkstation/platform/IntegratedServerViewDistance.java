/*
 * Reads and changes the chunk view distance of the integrated single-player server from the
 * client. Reads go straight to the server's player list. Writes are queued on the server's
 * executor, which then updates the player list and tells every connected player the new radius.
 */
package net.cyledor.afkstation.platform;

import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.protocol.game.ClientboundSetChunkCacheRadiusPacket;

public final class IntegratedServerViewDistance {

    private IntegratedServerViewDistance() {
    }

    /**
     * Returns -1 when there is no integrated server, so callers can tell that case apart from a
     * real distance.
     */
    public static int get(Minecraft client) {
        if (!client.hasSingleplayerServer() || client.getSingleplayerServer() == null) {
            return -1;
        }
        return client.getSingleplayerServer().getPlayerList().getViewDistance();
    }

    public static void set(Minecraft client, int chunks) {
        // Zero or negative distances are ignored, as is a missing integrated server, and no task
        // is queued in those cases.
        if (chunks <= 0 || !client.hasSingleplayerServer() || client.getSingleplayerServer() == null) {
            return;
        }
        IntegratedServer server = client.getSingleplayerServer();
        server.executeIfPossible(() -> {
            server.getPlayerList().setViewDistance(chunks);
            server.getPlayerList().broadcastAll(new ClientboundSetChunkCacheRadiusPacket(chunks));
        });
    }
}
