// Stand-in for Minecraft (not served by any registry): only what this mod and the stand-in client call.
package net.minecraft.world.entity;

public class LivingEntity extends Entity {
    public LivingEntity(double x, double y, double z) {
        super(x, y, z);
    }

    public boolean isAlive() {
        return true;
    }
}
