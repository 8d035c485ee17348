// Stand-in for Minecraft (not served by any registry): only what this mod and the stand-in client call.
package net.minecraft.world.phys;

public abstract class HitResult {
    private final Type type;

    protected HitResult(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public enum Type {
        MISS,
        BLOCK
    }
}
