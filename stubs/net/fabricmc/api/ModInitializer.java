// Stands in for the mod loader's entry point run on both sides.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
