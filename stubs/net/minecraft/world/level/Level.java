// Stand-in for Minecraft (not served by any registry): only what this mod and the stand-in client call.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/** A flat world: every block below y = 0 is solid ground, the rest is air, plus the entities added. */
public final class Level {
    private final List<Entity> entities = new ArrayList<>();

    public void addEntity(Entity entity) {
        entities.add(entity);
    }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        return entities.stream().filter(e -> e != except && box.intersects(e.getBoundingBox()) && filter.test(e)).toList();
    }

    public BlockState getBlockState(BlockPos pos) {
        return new BlockState(pos.getY() < 0);
    }

    /** The ray hits the ground when either end lies below its top. */
    public BlockHitResult clip(ClipContext context) {
        boolean hit = context.from().y() < 0.0D || context.to().y() < 0.0D;
        return new BlockHitResult(hit ? HitResult.Type.BLOCK : HitResult.Type.MISS);
    }
}
