// Stand-in for Minecraft (not served by any registry): only what this mod and the stand-in client call.
package net.minecraft.world.phys;

public final class BlockHitResult extends HitResult {
    public BlockHitResult(Type type) {
        super(type);
    }
}
