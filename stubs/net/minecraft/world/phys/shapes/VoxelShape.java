// Stand-in for Minecraft (not served by any registry): only what this mod and the stand-in client call.
package net.minecraft.world.phys.shapes;

/** A block's collision shape: a full cube or nothing. */
public record VoxelShape(boolean isEmpty) {
}
