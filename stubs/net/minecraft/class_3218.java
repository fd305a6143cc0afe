// Stand-in for Minecraft 1.21 (the host): ServerLevel. A plain stand-in, not the real game.
package net.minecraft;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;

import net.minecraft.server.MinecraftServer;

/**
 * A level on the server. Blocks and heights come from its generator; ticking advances its game time and its
 * chunk source; saving writes {@code data/level.dat} into its dimension folder.
 */
public class class_3218 extends class_1937 implements AutoCloseable {

    private final MinecraftServer server;
    private final class_32.class_5143 storage;
    private final class_2794 generator;
    private final class_2802 chunkSource;
    private final List<class_3222> players = new ArrayList<>();
    private final class_6756 blockTicks = new class_6756();
    private final class_6756 fluidTicks = new class_6756();
    private long gameTime;

    public class_3218(MinecraftServer server, Executor executor, class_32.class_5143 storage, class_5268 data,
                      class_5321<class_1937> key, class_5363 stem, class_3949 listener, boolean debug,
                      long biomeZoomSeed, List<class_5304> spawners, boolean tickTime, class_8565 randomSequences) {
        super(data, key, stem.comp_1011().value());
        this.server = server;
        this.storage = storage;
        this.generator = stem.comp_1012();
        this.chunkSource = new class_2802(generator, server.method_30611());
    }

    public long method_8412() {
        return server.method_27728().seed();
    }

    public List<class_3222> method_18456() {
        return players;
    }

    public class_2802 method_14178() {
        return chunkSource;
    }

    public class_6756 method_14179() {
        return blockTicks;
    }

    public class_6756 method_14196() {
        return fluidTicks;
    }

    public class_269 method_14170() {
        return server.scoreboard;
    }

    public class_2791 method_8497(int chunkX, int chunkZ) {
        return chunkSource.chunk(new class_1923(chunkX, chunkZ));
    }

    public class_2248 method_8320(class_2338 pos) {
        // Reads the generated column, so placed blocks are never seen; the game reads the loaded
        // chunk.
        return generator.method_26261(pos.method_10263(), pos.method_10260(), this, null).method_32892(pos.method_10264());
    }

    public int method_8624(class_2902.class_2903 heightmap, int x, int z) {
        return generator.method_16397(x, z, heightmap, this, null);
    }

    public void method_8554(class_2338 pos, float angle) {
        method_8401().method_187(pos, angle);
    }

    public long method_8510() {
        return gameTime;
    }

    public void method_18765(BooleanSupplier hasTimeLeft) {
        // Ticking only advances game time and chunks; the game also runs weather, day time and
        // entities.
        gameTime++;
        chunkSource.method_12127(hasTimeLeft, true);
    }

    /** Saves the border into the level data and the level's state into its dimension folder. */
    public void method_14176(Object progress, boolean flush, boolean skipSave) throws IOException {
        if (skipSave) return;
        method_8401().method_27415(new class_2784.class_5200(method_8621()));
        // Writes only the game time and the loaded-chunk count, no chunk contents, which the game
        // keeps in region files.
        Path file = storage.method_27424(method_27983()).resolve("data/level.dat");
        Files.createDirectories(file.getParent());
        class_2487 tag = new class_2487();
        tag.method_10544("GameTime", gameTime);
        tag.method_10569("Chunks", chunkSource.loadedChunks());
        class_2507.method_30614(tag, file);
    }

    @Override
    public void close() throws IOException {
        chunkSource.close();
    }
}
