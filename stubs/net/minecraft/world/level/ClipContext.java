// Stand-in for Minecraft (not served by any registry): only what this mod and the stand-in client call.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** A ray from one point to another, stopped by blocks with a collision shape. */
public record ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
    public enum Block {
        COLLIDER
    }

    public enum Fluid {
        NONE
    }
}
