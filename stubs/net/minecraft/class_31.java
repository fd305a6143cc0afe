// Stand-in for Minecraft 1.21 (the host): PrimaryLevelData. A plain stand-in, not the real game.
package net.minecraft;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ThreadLocalRandom;

/** The overworld's data and the world seed, kept in {@code level.dat} (Data.WorldGenSettings.seed). */
public final class class_31 implements class_5219, class_5268 {

    private final class_1928 rules = new class_1928();
    private final long seed;
    private class_2338 spawnPos = new class_2338(0, 64, 0);
    private float spawnAngle;
    private class_2784.class_5200 border = new class_2784.class_5200(new class_2784());

    private class_31(long seed) {
        this.seed = seed;
    }

    /** Reads the world's level.dat, or starts a new world with a random seed. */
    public static class_31 load(Path worldDir) throws IOException {
        Path file = worldDir.resolve("level.dat");
        if (Files.exists(file)) {
            // Only the seed is read back; spawn, rules and border restart at their defaults,
            // unlike the game, which restores them from level.dat.
            return new class_31(class_2507.method_30613(file, class_2505.method_53898())
                    .method_10562("Data").method_10562("WorldGenSettings").method_10537("seed"));
        }
        class_31 data = new class_31(ThreadLocalRandom.current().nextLong());
        class_2487 wgs = new class_2487();
        wgs.method_10544("seed", data.seed);
        class_2487 inner = new class_2487();
        inner.method_10566("WorldGenSettings", wgs);
        class_2487 root = new class_2487();
        root.method_10566("Data", inner);
        Files.createDirectories(worldDir);
        class_2507.method_30614(root, file);
        return data;
    }

    @Override
    public class_5268 method_27859() {
        return this;
    }

    @Override
    public long seed() {
        return seed;
    }

    @Override
    public class_1928 method_146() {
        return rules;
    }

    @Override
    public class_1267 method_207() {
        // Difficulty is fixed here, where the game keeps the one stored for the world.
        return class_1267.field_5805;
    }

    @Override
    public boolean method_197() {
        return false;
    }

    @Override
    public class_2338 method_56126() {
        return spawnPos;
    }

    @Override
    public float method_30656() {
        return spawnAngle;
    }

    @Override
    public void method_187(class_2338 pos, float angle) {
        spawnPos = pos;
        spawnAngle = angle;
    }

    @Override
    public class_2784.class_5200 method_27422() {
        return border;
    }

    @Override
    public void method_27415(class_2784.class_5200 settings) {
        border = settings;
    }
}
