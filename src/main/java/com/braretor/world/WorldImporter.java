package com.braretor.world;

import com.braretor.BrareTor;
import com.braretor.util.ReflectionHelper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.OptionalLong;
import java.util.stream.Stream;

import net.minecraft.class_2487;
import net.minecraft.class_2505;
import net.minecraft.class_2507;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

/**
 * Pure filesystem logic for importing pre-existing Minecraft worlds.
 *
 * Operators drop unzipped world folders into
 * {@code <save>/braretor_import/}; this class lists them, reads their
 * seed and copies their chunk data.
 */
public final class WorldImporter {

    public static final String IMPORT_DIR = "braretor_import";

    private WorldImporter() { }

    /** Subdirectories of a world folder whose contents are copied on import. */
    private static final String[] CHUNK_DIRS = {"region", "entities", "poi"};

    /** Returns the import root inside the server's save dir. */
    public static Path getImportRoot(MinecraftServer server) {
        // The import folder sits under IMPORT_DIR in the save's data path and may not exist yet.
        return ReflectionHelper.getStorageSource(server)
                .method_27010(class_5218.field_24188)
                .resolve(IMPORT_DIR);
    }

    /** Lists the directories in the import folder whose names are NOT already
     *  BrareTor-managed worlds. */
    public static List<String> listImportable(MinecraftServer server) {
        Path root = getImportRoot(server);
        List<String> names = new ArrayList<>();
        // A missing folder yields an empty list, not an error.
        if (!Files.isDirectory(root)) return names;
        try (Stream<Path> stream = Files.list(root)) {
            // Plain files are ignored, and a folder whose name matches an existing managed world
            // is left out.
            stream.filter(Files::isDirectory)
                  .map(p -> p.getFileName().toString())
                  .filter(n -> !WorldManager.get().exists(n))
                  .forEach(names::add);
        } catch (IOException ignored) {
            // Unreadable folder yields what was collected so far.
        }
        return names;
    }

    /** Reads the world seed from {@code <srcFolder>/level.dat}: first
     *  {@code Data.WorldGenSettings.seed}, then {@code Data.RandomSeed}.
     *  Returns empty if missing or unreadable. */
    public static OptionalLong readSeed(Path srcFolder) {
        Path levelDat = srcFolder.resolve("level.dat");
        // A missing level.dat returns empty without a log line; read errors below do log.
        if (!Files.exists(levelDat)) return OptionalLong.empty();
        try {
            class_2487 root = class_2507.method_30613(levelDat, class_2505.method_53898());
            class_2487 data = root.method_10562("Data");
            if (data.method_10545("WorldGenSettings")) {
                class_2487 wgs = data.method_10562("WorldGenSettings");
                // WorldGenSettings.seed wins when both keys are present.
                if (wgs.method_10545("seed")) return OptionalLong.of(wgs.method_10537("seed"));
            }
            if (data.method_10545("RandomSeed")) {
                return OptionalLong.of(data.method_10537("RandomSeed"));
            }
        } catch (IOException | RuntimeException e) {
            BrareTor.LOGGER.warn("[import] Could not read seed from {}: {}", levelDat, e.getMessage());
        }
        return OptionalLong.empty();
    }

    /** Copies a source world's chunk content (region/, entities/, poi/)
     *  into the destination, preserving structure and replacing existing files. */
    public static void copyChunkData(Path srcFolder, Path dstFolder) throws IOException {
        for (String dir : CHUNK_DIRS) {
            Path srcDir = srcFolder.resolve(dir);
            // Absent subfolders are skipped; a world with none of them copies nothing and still
            // succeeds.
            if (!Files.exists(srcDir)) continue;
            Path dstDir = dstFolder.resolve(dir);
            Files.createDirectories(dstDir);
            try (Stream<Path> walk = Files.walk(srcDir)) {
                // Files.walk visits srcDir itself first (empty relative path, mapping to dstDir)
                // and each directory before its contents, so parents exist before files are copied
                // into them.
                for (Path src : (Iterable<Path>) walk::iterator) {
                    Path rel = srcDir.relativize(src);
                    Path dst = dstDir.resolve(rel);
                    if (Files.isDirectory(src)) {
                        Files.createDirectories(dst);
                    } else {
                        // Same-named files are overwritten, destination files missing from the
                        // source stay, and an IOException stops the copy part-way.
                        Files.copy(src, dst, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
    }
}
