// Stand-in for Minecraft (not served by any registry): only what this mod and the stand-in client call.
package net.minecraft.client;

public final class OptionInstance<T> {
    private T value;

    public OptionInstance(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}
