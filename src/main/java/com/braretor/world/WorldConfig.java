/*
 * Keeps per-world settings in an in-memory map keyed by dimension id and mirrors that map to a
 * JSON file in the save folder. init sets the file path, empties the map and loads the file. Each
 * setter reads the current entry, or the default, swaps in one field and rewrites the whole file.
 * shutdown writes once more and then clears the path. Every public method is synchronized on the
 * class, so the map and path are only touched under that lock. Until init runs, and again after
 * shutdown, edits stay in memory and nothing is read or written.
 */
package com.braretor.world;

import com.braretor.BrareTor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1267;
import net.minecraft.class_1934;
import net.minecraft.class_2960;

import org.jetbrains.annotations.Nullable;

/**
 * Per-world config (JSON at {@code <save>/braretor_config.json}). One
 * immutable {@link Entry} per dimension, looked up by the world's dim key.
 * Inventory is shared by default. Per-world game rule overrides are recorded
 * here as rule key to value. Edits persist immediately.
 */
public final class WorldConfig {

    /**
     * @param defaultGamemode  null = none set for this world
     * @param difficulty       the world's own difficulty; null = none set.
     * @param borderSnapshot   the world's own captured border; null = none.
     * @param worldEditEnabled when on, the permission override grants
     *                         {@code worldedit.*} in this world
     *                         (see {@link WorldEditCompat}).
     * @param worldSpawn       the world's own spawn; null = none set.
     */
    public record Entry(boolean sharedInventory, @Nullable class_1934 defaultGamemode,
                        Map<String, String> gameRuleOverrides, boolean publicWorld,
                        @Nullable class_1267 difficulty, @Nullable BorderSnapshot borderSnapshot,
                        boolean worldEditEnabled, @Nullable SpawnPoint worldSpawn) {
        /**
         * Shared inventory on, an empty rule map and every other flag off or null; get returns
         * this for any dimension without a stored entry.
         */
        public static final Entry DEFAULT = new Entry(true, null,
                Collections.emptyMap(), false, null, null, false, null);

        /**
         * Each with-method builds a new Entry that copies the other seven components, so an Entry
         * is never changed in place; withGameRules stores the given map as is, and setGameRule and
         * clearGameRule pass it a fresh HashMap.
         */
        public Entry withSharedInventory(boolean v) { return new Entry(v, defaultGamemode, gameRuleOverrides, publicWorld, difficulty, borderSnapshot, worldEditEnabled, worldSpawn); }
        public Entry withDefaultGamemode(@Nullable class_1934 v) { return new Entry(sharedInventory, v, gameRuleOverrides, publicWorld, difficulty, borderSnapshot, worldEditEnabled, worldSpawn); }
        public Entry withGameRules(Map<String, String> v) { return new Entry(sharedInventory, defaultGamemode, v, publicWorld, difficulty, borderSnapshot, worldEditEnabled, worldSpawn); }
        public Entry withPublicWorld(boolean v) { return new Entry(sharedInventory, defaultGamemode, gameRuleOverrides, v, difficulty, borderSnapshot, worldEditEnabled, worldSpawn); }
        public Entry withDifficulty(@Nullable class_1267 v) { return new Entry(sharedInventory, defaultGamemode, gameRuleOverrides, publicWorld, v, borderSnapshot, worldEditEnabled, worldSpawn); }
        public Entry withBorderSnapshot(@Nullable BorderSnapshot v) { return new Entry(sharedInventory, defaultGamemode, gameRuleOverrides, publicWorld, difficulty, v, worldEditEnabled, worldSpawn); }
        public Entry withWorldEditEnabled(boolean v) { return new Entry(sharedInventory, defaultGamemode, gameRuleOverrides, publicWorld, difficulty, borderSnapshot, v, worldSpawn); }
        public Entry withWorldSpawn(@Nullable SpawnPoint v) { return new Entry(sharedInventory, defaultGamemode, gameRuleOverrides, publicWorld, difficulty, borderSnapshot, worldEditEnabled, v); }
    }

    /**
     * Pretty printing only changes the file's layout, not its keys or values.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Holds only dimensions that were loaded or edited; all others fall back to Entry.DEFAULT
     * through get.
     */
    private static final Map<class_2960, Entry> CONFIGS = new HashMap<>();
    /**
     * Null before init and after shutdown; load and persist both return early while it is null.
     */
    private static Path file;

    private WorldConfig() { }

    public static synchronized void init(Path saveDir) {
        file = saveDir.resolve("braretor_config.json");
        // Clearing before loading keeps entries from a previously opened save out of the new one.
        CONFIGS.clear();
        load();
    }

    public static synchronized void shutdown() {
        // Writes before clearing, so the last state reaches disk before the map is emptied.
        if (file != null) persist();
        CONFIGS.clear();
        file = null;
    }

    public static synchronized Entry get(class_2960 dim) {
        // Never returns null; a missing dimension yields DEFAULT.
        return CONFIGS.getOrDefault(dim, Entry.DEFAULT);
    }

    public static synchronized void setSharedInventory(class_2960 dim, boolean v) {
        // Stores an entry and rewrites the file even when the value is unchanged, which also adds
        // the dimension to the file.
        put(dim, get(dim).withSharedInventory(v));
    }

    public static synchronized void setDefaultGamemode(class_2960 dim, @Nullable class_1934 v) {
        put(dim, get(dim).withDefaultGamemode(v));
    }

    public static synchronized void setPublicWorld(class_2960 dim, boolean v) {
        put(dim, get(dim).withPublicWorld(v));
    }

    public static synchronized void setDifficulty(class_2960 dim, @Nullable class_1267 v) {
        put(dim, get(dim).withDifficulty(v));
    }

    public static synchronized void setBorderSnapshot(class_2960 dim, @Nullable BorderSnapshot v) {
        put(dim, get(dim).withBorderSnapshot(v));
    }

    public static synchronized void setWorldEditEnabled(class_2960 dim, boolean v) {
        put(dim, get(dim).withWorldEditEnabled(v));
    }

    public static synchronized void setWorldSpawn(class_2960 dim, @Nullable SpawnPoint v) {
        put(dim, get(dim).withWorldSpawn(v));
    }

    public static synchronized void setGameRule(class_2960 dim, String ruleKey, String value) {
        Entry c = get(dim);
        // Copied because the stored map may be the empty map from DEFAULT, which cannot be
        // modified; for example, the first rule set on a fresh dimension would otherwise fail on
        // put.
        Map<String, String> rules = new HashMap<>(c.gameRuleOverrides());
        rules.put(ruleKey, value);
        put(dim, c.withGameRules(rules));
    }

    public static synchronized void clearGameRule(class_2960 dim, String ruleKey) {
        Entry c = get(dim);
        // Returning early skips both the copy and the file write when there is nothing to remove.
        if (!c.gameRuleOverrides().containsKey(ruleKey)) return;
        Map<String, String> rules = new HashMap<>(c.gameRuleOverrides());
        rules.remove(ruleKey);
        put(dim, c.withGameRules(rules));
    }

    public static synchronized void deleteFor(class_2960 dim) {
        // Writes only if an entry was actually removed; afterwards get returns DEFAULT for this
        // dimension.
        if (CONFIGS.remove(dim) != null) persist();
    }

    /**
     * Callers must already hold the class lock; only the synchronized setters call it.
     */
    private static void put(class_2960 dim, Entry e) {
        CONFIGS.put(dim, e);
        persist();
    }

    // ---- persistence ----

    private static void load() {
        // A missing file means an empty config; the first edit creates it through persist.
        if (file == null || !Files.exists(file)) return;
        JsonObject root;
        try (Reader r = Files.newBufferedReader(file)) {
            // A root that is not a JSON object throws here and takes the same path as a parse
            // error.
            root = JsonParser.parseReader(r).getAsJsonObject();
        } catch (Exception e) {
            BrareTor.LOGGER.error("Could not read {}: {} (per-world config will be empty)", file, e.getMessage());
            // The map stays empty, so the next persist writes only later edits to this path.
            AtomicFiles.backupCorrupt(file);
            return;
        }
        JsonObject worlds = root.getAsJsonObject("worlds");
        if (worlds == null) return;
        for (Map.Entry<String, JsonElement> entry : worlds.entrySet()) {
            // One malformed entry must not drop the whole file's later entries.
            try {
                // An unparseable key returns null here and is logged and skipped rather than
                // thrown.
                class_2960 loc = class_2960.method_12829(entry.getKey());
                if (loc == null) {
                    BrareTor.LOGGER.error("Skipping config for invalid dim key '{}'", entry.getKey());
                    continue;
                }
                JsonObject o = entry.getValue().getAsJsonObject();
                // An absent key reads as true, matching DEFAULT; persist always writes this key.
                boolean shared = !o.has("sharedInventory") || o.get("sharedInventory").getAsBoolean();
                class_1934 gm = null;
                if (o.has("defaultGamemode") && !o.get("defaultGamemode").isJsonNull()) {
                    // Lower-cased before the lookup; an unrecognised name gives the null fallback,
                    // meaning no default is set.
                    gm = class_1934.method_8378(o.get("defaultGamemode").getAsString().toLowerCase(), null);
                }
                Map<String, String> rules = new HashMap<>();
                if (o.has("gameRules") && o.get("gameRules").isJsonObject()) {
                    JsonObject g = o.getAsJsonObject("gameRules");
                    for (Map.Entry<String, JsonElement> rule : g.entrySet()) {
                        // A rule value that is not a JSON primitive throws here and drops this
                        // world's whole entry.
                        rules.put(rule.getKey(), rule.getValue().getAsString());
                    }
                }
                // Absent means false; persist only writes the key when it is true.
                boolean publicWorld = o.has("publicWorld") && o.get("publicWorld").getAsBoolean();
                class_1267 diff = null;
                if (o.has("difficulty") && !o.get("difficulty").isJsonNull()) {
                    diff = class_1267.method_16691(o.get("difficulty").getAsString().toLowerCase());
                }
                BorderSnapshot border = null;
                if (o.has("border") && o.get("border").isJsonObject()) {
                    JsonObject b = o.getAsJsonObject("border");
                    // The seven base fields are required, and a missing one throws and skips the
                    // entry. The lerp fields are optional: {size: 100} with neither gives target
                    // 100 and time 0.
                    border = new BorderSnapshot(b.get("centerX").getAsDouble(), b.get("centerZ").getAsDouble(),
                            b.get("size").getAsDouble(), b.get("damagePerBlock").getAsDouble(),
                            b.get("safeZone").getAsDouble(), b.get("warningBlocks").getAsInt(),
                            b.get("warningTime").getAsInt(),
                            b.has("sizeLerpTarget") ? b.get("sizeLerpTarget").getAsDouble() : b.get("size").getAsDouble(),
                            b.has("sizeLerpTime") ? b.get("sizeLerpTime").getAsLong() : 0L);
                }
                // Stored under the key "worldedit", not the component name.
                boolean worldEdit = o.has("worldedit") && o.get("worldedit").getAsBoolean();
                SpawnPoint spawn = null;
                if (o.has("worldSpawn") && o.get("worldSpawn").isJsonObject()) {
                    JsonObject s = o.getAsJsonObject("worldSpawn");
                    spawn = new SpawnPoint(s.get("x").getAsDouble(), s.get("y").getAsDouble(),
                            s.get("z").getAsDouble(), s.get("yaw").getAsFloat());
                }
                // An entry is stored only after every field has parsed, so a partly valid world
                // entry leaves that dimension at DEFAULT.
                CONFIGS.put(loc, new Entry(shared, gm, rules, publicWorld, diff, border, worldEdit, spawn));
            } catch (RuntimeException ex) {
                BrareTor.LOGGER.error("Skipping malformed config entry for '{}': {}", entry.getKey(), ex.getMessage());
            }
        }
    }

    /**
     * Rebuilds the whole document from the map each time, so the file always matches memory. Keys
     * left out below read back as their load defaults.
     */
    private static void persist() {
        if (file == null) return;
        JsonObject root = new JsonObject();
        JsonObject worlds = new JsonObject();
        for (Map.Entry<class_2960, Entry> e : CONFIGS.entrySet()) {
            Entry v = e.getValue();
            JsonObject o = new JsonObject();
            o.addProperty("sharedInventory", v.sharedInventory());
            // Written as the mode's name string; load lower-cases it and resolves it by that name.
            if (v.defaultGamemode() != null) o.addProperty("defaultGamemode", v.defaultGamemode().method_8381());
            // An empty rule map is omitted, and load turns a missing gameRules key back into an
            // empty map.
            if (!v.gameRuleOverrides().isEmpty()) {
                JsonObject g = new JsonObject();
                for (Map.Entry<String, String> r : v.gameRuleOverrides().entrySet()) g.addProperty(r.getKey(), r.getValue());
                o.add("gameRules", g);
            }
            if (v.publicWorld()) o.addProperty("publicWorld", true);
            if (v.difficulty() != null) o.addProperty("difficulty", v.difficulty().method_5460());
            if (v.borderSnapshot() != null) {
                BorderSnapshot bs = v.borderSnapshot();
                JsonObject b = new JsonObject();
                b.addProperty("centerX", bs.centerX());
                b.addProperty("centerZ", bs.centerZ());
                b.addProperty("size", bs.size());
                b.addProperty("damagePerBlock", bs.damagePerBlock());
                b.addProperty("safeZone", bs.safeZone());
                b.addProperty("warningBlocks", bs.warningBlocks());
                b.addProperty("warningTime", bs.warningTime());
                // The lerp fields are always written, though load treats them as optional.
                b.addProperty("sizeLerpTarget", bs.sizeLerpTarget());
                b.addProperty("sizeLerpTime", bs.sizeLerpTime());
                o.add("border", b);
            }
            if (v.worldEditEnabled()) o.addProperty("worldedit", true);
            if (v.worldSpawn() != null) {
                SpawnPoint sp = v.worldSpawn();
                JsonObject s = new JsonObject();
                s.addProperty("x", sp.x());
                s.addProperty("y", sp.y());
                s.addProperty("z", sp.z());
                s.addProperty("yaw", sp.yaw());
                o.add("worldSpawn", s);
            }
            // The key is the id's string form, which load parses back with method_12829.
            worlds.add(e.getKey().toString(), o);
        }
        root.add("worlds", worlds);
        try {
            // A failed write is only logged; the map keeps the edits, and the next successful
            // persist writes all of them.
            AtomicFiles.writeString(file, GSON.toJson(root));
        } catch (IOException e) {
            BrareTor.LOGGER.error("Failed to write {}: {}", file, e.getMessage());
        }
    }
}
