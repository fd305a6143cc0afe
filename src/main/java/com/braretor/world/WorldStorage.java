package com.braretor.world;

import com.braretor.BrareTor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON persistence for the custom-world registry. All worlds are kept in a
 * single flat {@code braretor.json} file holding what is needed to
 * regenerate each one: name, dimension type, seed, and the
 * generateStructures flag.
 *
 * Writes are routed through {@link AtomicFiles}; a file that cannot be parsed
 * on load is backed up and ignored.
 */
public final class WorldStorage {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private final Path file;

    public WorldStorage(Path saveDir) {
        this.file = saveDir.resolve("braretor.json");
    }

    public List<CustomWorld> load() {
        List<CustomWorld> out = new ArrayList<>();
        if (!Files.exists(file)) return out;
        JsonElement root;
        try (Reader r = Files.newBufferedReader(file)) {
            root = JsonParser.parseReader(r);
        } catch (IOException | RuntimeException ex) {
            BrareTor.LOGGER.error("Could not read {}: {} (no custom worlds will be restored)", file, ex.getMessage());
            AtomicFiles.backupCorrupt(file);
            return out;
        }
        if (!root.isJsonObject()) {
            BrareTor.LOGGER.error("{} root is not a JSON object; ignoring", file);
            AtomicFiles.backupCorrupt(file);
            return out;
        }
        JsonArray arr = root.getAsJsonObject().getAsJsonArray("worlds");
        // A missing array means no worlds and, unlike a bad root, triggers no backup.
        if (arr == null) return out;
        int idx = 0;
        for (JsonElement e : arr) {
            try {
                JsonObject o = e.getAsJsonObject();
                String name = o.get("name").getAsString();
                // An unknown type name makes valueOf throw, which skips only this entry, so
                // renaming an enum constant drops saved worlds of that type.
                CustomWorldType type = CustomWorldType.valueOf(o.get("type").getAsString());
                long seed = o.has("seed") ? o.get("seed").getAsLong() : 0L;
                // A missing flag means true, so entries written without it still generate
                // structures.
                boolean generateStructures = !o.has("generateStructures") || o.get("generateStructures").getAsBoolean();
                out.add(new CustomWorld(name, type, seed, generateStructures));
            } catch (RuntimeException ex) {
                BrareTor.LOGGER.error("Skipping malformed entry #{} in {}: {}", idx, file, ex.getMessage());
            }
            // Counted outside the try so logged indices match array positions even after skipped
            // entries.
            idx++;
        }
        return out;
    }

    public void save(List<CustomWorld> worlds) {
        JsonObject root = new JsonObject();
        JsonArray arr = new JsonArray();
        for (CustomWorld w : worlds) {
            JsonObject o = new JsonObject();
            o.addProperty("name", w.name());
            // Stored by constant name to match valueOf in load.
            o.addProperty("type", w.type().name());
            o.addProperty("seed", w.seed());
            o.addProperty("generateStructures", w.generateStructures());
            arr.add(o);
        }
        root.add("worlds", arr);
        try {
            // Failures are only logged, so the caller cannot tell the file was left unchanged.
            AtomicFiles.writeString(file, GSON.toJson(root));
        } catch (IOException ex) {
            BrareTor.LOGGER.error("Failed to write {}: {}", file, ex.getMessage());
        }
    }
}
