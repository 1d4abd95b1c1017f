// Stands in for the mod loader's entry point run on the client.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
