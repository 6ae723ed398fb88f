// Stands in for Fabric Loader's API type net.fabricmc.api.ModInitializer (the "main" entrypoint).
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
