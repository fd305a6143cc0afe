/*
 * Holds three server settings in volatile static fields that start at their defaults and are
 * replaced by loadFromDisk. A missing file is created with the defaults plus _doc_ description
 * keys. An existing file is parsed with Gson, and each absent key falls back to its default. apply
 * clamps the values before storing them, and other code reads them through the three static
 * getters.
 */
package com.braretor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Server-side config loaded from {@code config/braretor-server.json}.
 * A file with default values is written if none exists; values read from it
 * are clamped to their allowed ranges.
 */
public final class Config {

    public static final int DEFAULT_PERMISSION_LEVEL = 4;
    public static final int DEFAULT_MAX_WORLDS = 0;
    public static final int DEFAULT_DELETE_CONFIRM_SECONDS = 30;

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Volatile, so a value written by loadFromDisk is visible to any thread that later calls a
     * getter.
     */
    private static volatile int permissionLevel      = DEFAULT_PERMISSION_LEVEL;
    private static volatile int maxWorlds           = DEFAULT_MAX_WORLDS;
    private static volatile int deleteConfirmSeconds = DEFAULT_DELETE_CONFIRM_SECONDS;

    private Config() {}

    public static int permissionLevel()       { return permissionLevel; }
    public static int maxWorlds()             { return maxWorlds; }
    public static int deleteConfirmSeconds()  { return deleteConfirmSeconds; }

    /** Load from disk. Called once from {@link BrareTorFabric#onInitialize()}. */
    public static void loadFromDisk() {
        Path file = configFile();
        // On first run the defaults are written and the fields keep their initial values, so the
        // new file is not read back.
        if (!Files.exists(file)) {
            writeDefaults(file);
            return;
        }
        try (Reader r = Files.newBufferedReader(file)) {
            JsonObject o = JsonParser.parseReader(r).getAsJsonObject();
            int perm    = o.has("permissionLevel")
                    ? o.get("permissionLevel").getAsInt() : DEFAULT_PERMISSION_LEVEL;
            int max     = o.has("maxWorlds")
                    ? o.get("maxWorlds").getAsInt() : DEFAULT_MAX_WORLDS;
            int delay   = o.has("deleteConfirmSeconds")
                    ? o.get("deleteConfirmSeconds").getAsInt() : DEFAULT_DELETE_CONFIRM_SECONDS;
            // apply is reached only if all three reads succeed. A parse error or a non-numeric
            // value throws and is logged below, leaving every field unchanged, even the keys that
            // held valid values.
            apply(perm, max, delay);
        } catch (Exception e) {
            BrareTor.LOGGER.error("Failed to read {}: {} (using defaults)", file, e.getMessage());
        }
    }

    private static void writeDefaults(Path file) {
        JsonObject o = new JsonObject();
        o.addProperty("_doc_permissionLevel",
                "OP level required for admin /cw commands (0-4).");
        o.addProperty("permissionLevel", DEFAULT_PERMISSION_LEVEL);
        o.addProperty("_doc_maxWorlds",
                "Cap on number of simultaneously-loaded custom worlds (0 = unlimited).");
        o.addProperty("maxWorlds", DEFAULT_MAX_WORLDS);
        o.addProperty("_doc_deleteConfirmSeconds",
                "How long the /cw delete confirmation window stays open (5-600).");
        o.addProperty("deleteConfirmSeconds", DEFAULT_DELETE_CONFIRM_SECONDS);
        try {
            // Creates the config directory if it is missing. A write failure is only logged, and
            // the in-memory defaults still apply.
            Files.createDirectories(file.getParent());
            try (Writer w = Files.newBufferedWriter(file)) {
                GSON.toJson(o, w);
            }
        } catch (IOException e) {
            BrareTor.LOGGER.error("Failed to write default config {}: {}", file, e.getMessage());
        }
    }

    /**
     * Clamp examples: permissionLevel 7 becomes 4 and -1 becomes 0. maxWorlds has only a floor, so
     * -5 becomes 0. deleteConfirmSeconds 2 becomes 5 and 1000 becomes 600.
     */
    private static void apply(int perm, int max, int delay) {
        permissionLevel       = Math.max(0, Math.min(4, perm));
        maxWorlds             = Math.max(0, max);
        deleteConfirmSeconds  = Math.max(5, Math.min(600, delay));
    }

    private static Path configFile() {
        return FabricLoader.getInstance().getConfigDir().resolve("braretor-server.json");
    }
}
