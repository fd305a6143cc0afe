// Stand-in for Fabric (the host's mod loader and API): a plain stand-in, not the real thing.
package net.fabricmc.api;

/** A mod's main entrypoint. */
public interface ModInitializer {
    void onInitialize();
}
