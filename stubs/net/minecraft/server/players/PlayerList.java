// Stand-in for Minecraft (not served by any registry): only what this mod and the stand-in client call.
package net.minecraft.server.players;

import net.minecraft.network.protocol.game.ClientboundSetChunkCacheRadiusPacket;

/** The integrated server's players: only this client's, which reads the view distance itself. */
public final class PlayerList {
    private int viewDistance = 12;

    public int getViewDistance() {
        return viewDistance;
    }

    public void setViewDistance(int viewDistance) {
        this.viewDistance = viewDistance;
    }

    public void broadcastAll(ClientboundSetChunkCacheRadiusPacket packet) {
    }
}
