// Stand-in for Minecraft (not served by any registry): only what this mod and the stand-in client call.
package net.minecraft.network.protocol.game;

public record ClientboundSetChunkCacheRadiusPacket(int radius) {
}
