// Stand-in for Minecraft (not served by any registry): only what this mod and the stand-in client call.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Solid ground or air. */
public record BlockState(boolean solid) {
    public VoxelShape getCollisionShape(Level level, BlockPos pos) {
        return new VoxelShape(!solid);
    }
}
