// Stand-in for Minecraft (not served by any registry): only what this mod and the stand-in client call.
package net.minecraft.client.server;

import net.minecraft.server.players.PlayerList;

/** The singleplayer server; it runs on the client's thread here, so work is done at once. */
public final class IntegratedServer {
    private final PlayerList playerList = new PlayerList();

    public PlayerList getPlayerList() {
        return playerList;
    }

    public void executeIfPossible(Runnable task) {
        task.run();
    }
}
