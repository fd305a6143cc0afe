// Stand-in for Fabric (the host's mod loader and API): a plain stand-in, not the real thing.
package net.fabricmc.loader.api;

import java.nio.file.Path;

/** The loader: where the config folder is. */
public final class FabricLoader {

    private static final FabricLoader INSTANCE = new FabricLoader();
    private Path configDir = Path.of("config");

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return configDir;
    }

    /** Set by the host before the mods initialize. */
    public void setConfigDir(Path dir) {
        configDir = dir;
    }
}
