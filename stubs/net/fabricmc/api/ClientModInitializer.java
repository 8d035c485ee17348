// Stand-in for Fabric Loader's API (not served by any registry): only what this mod calls.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
