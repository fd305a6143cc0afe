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
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

/**
 * Every player's last-known position in every world. Persisted to
 * {@code braretor_positions.json} in the save directory.
 *
 * <p>Both the destination-position lookup in {@link WorldManager} and the
 * source-position save in {@link PlayerHooks} read/write this map.</p>
 */
public final class PlayerPositions {

    private PlayerPositions() {}

    public record Position(double x, double y, double z, float yaw, float pitch) {}

    /** uuid → (dim → position). */
    private static final Map<UUID, Map<class_5321<class_1937>, Position>> POSITIONS = new HashMap<>();

    /**
     * POSITIONS is a plain HashMap because every path that touches it runs inside a synchronized
     * method of this class.
     */
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .create();

    /**
     * Null before init and after shutdown. Meanwhile save, saveAt and deleteFor still change the
     * map and set dirty, but flushIfDirty and persist write nothing.
     */
    private static Path file;

    /** Called once at server start. Loads {@code <saveDir>/braretor_positions.json}. */
    public static synchronized void init(Path saveDir) {
        file = saveDir.resolve("braretor_positions.json");
        // Cleared before loading, so a second init for another save directory starts from that
        // directory's file alone.
        POSITIONS.clear();
        load();
    }

    /** Whether anything has been inserted/removed since the last disk write.
     *  Set true by {@link #save}/{@link #saveAt}/{@link #deleteFor}; cleared
     *  by {@link #flushIfDirty} and {@link #persist}. */
    private static boolean dirty = false;

    /** Queue a write of the positions file via AtomicFiles, iff anything
     *  changed since the last flush. */
    public static synchronized void flushIfDirty() {
        if (file == null || !dirty) return;
        // Cleared before the write is queued, so a change made after this point sets dirty again
        // and goes out with the next flush. toJson runs under this lock, so the queued text is a
        // consistent snapshot.
        dirty = false;
        AtomicFiles.writeLater(file, toJson());
    }

    /** Record a position under an explicit dimension key. Used by
     *  {@link PlayerHooks} where the player has already moved to the
     *  destination. */
    public static synchronized void saveAt(UUID uuid, class_5321<class_1937> dim, Position pos) {
        // The inner map is created on a player's first save. A later save for the same dimension
        // replaces the earlier position.
        POSITIONS.computeIfAbsent(uuid, k -> new HashMap<>()).put(dim, pos);
        dirty = true;
    }

    /** Write the positions file synchronously, then drop all state. */
    public static synchronized void shutdown() {
        if (file != null) {
            persist();
        }
        POSITIONS.clear();
        file = null;
    }

    /** Save the player's current position under their current dimension. */
    public static synchronized void save(class_3222 player) {
        POSITIONS.computeIfAbsent(player.method_5667(), k -> new HashMap<>())
                .put(player.method_51469().method_27983(),
                        new Position(player.method_23317(), player.method_23318(), player.method_23321(),
                                player.method_36454(), player.method_36455()));
        dirty = true;
    }

    /** Look up a player's last-known position in {@code dim}, or empty
     *  if they've never been there. */
    public static synchronized Optional<Position> get(UUID uuid, class_5321<class_1937> dim) {
        Map<class_5321<class_1937>, Position> m = POSITIONS.get(uuid);
        // ofNullable covers a player who has a map but no entry for this dimension.
        return m == null ? Optional.empty() : Optional.ofNullable(m.get(dim));
    }

    /** Drop every player's saved position for {@code dim}. */
    public static synchronized void deleteFor(class_5321<class_1937> dim) {
        boolean changed = false;
        for (Map<class_5321<class_1937>, Position> m : POSITIONS.values()) {
            // Set dirty only if at least one entry was actually removed, so deleting a dimension
            // nobody visited causes no write.
            if (m.remove(dim) != null) changed = true;
        }
        if (changed) dirty = true;
    }

    private static void load() {
        // A missing file is the normal first-run case: start empty, with no error and no backup.
        if (file == null || !Files.exists(file)) return;
        // An unreadable positions file is logged and backed up, and loading
        // continues with an empty map.
        JsonObject root;
        try (Reader r = Files.newBufferedReader(file)) {
            root = JsonParser.parseReader(r).getAsJsonObject();
        } catch (Exception e) {
            BrareTor.LOGGER.error(
                    "Could not read {}: {} (per-player positions will be empty)", file, e.getMessage());
            AtomicFiles.backupCorrupt(file);
            return;
        }
        JsonObject players = root.getAsJsonObject("players");
        // A root object without "players" loads as an empty map, without error.
        if (players == null) return;
        for (Map.Entry<String, JsonElement> entry : players.entrySet()) {
            UUID uuid;
            try {
                uuid = UUID.fromString(entry.getKey());
            } catch (IllegalArgumentException iae) {
                BrareTor.LOGGER.error(
                        "Skipping invalid UUID '{}' in {}", entry.getKey(), file);
                continue;
            }
            Map<class_5321<class_1937>, Position> dims = new HashMap<>();
            // Wrap the inner walk so a single malformed entry (wrong JSON
            // element type, missing field, etc.) doesn't abort loading
            // for the entire positions map. We log + skip the offending
            // (uuid, dim).
            try {
                JsonObject dimsObj = entry.getValue().getAsJsonObject();
                for (Map.Entry<String, JsonElement> dim : dimsObj.entrySet()) {
                    try {
                        class_2960 loc = class_2960.method_12829(dim.getKey());
                        // An id that doesn't parse is skipped silently. Other malformed entries
                        // are logged.
                        if (loc == null) continue;
                        JsonObject pos = dim.getValue().getAsJsonObject();
                        // A missing field makes pos.get return null, so getAsDouble throws. The
                        // catch below then skips only this dimension.
                        dims.put(
                                class_5321.method_29179(class_7924.field_41223, loc),
                                new Position(
                                        pos.get("x").getAsDouble(),
                                        pos.get("y").getAsDouble(),
                                        pos.get("z").getAsDouble(),
                                        pos.get("yaw").getAsFloat(),
                                        pos.get("pitch").getAsFloat()));
                    } catch (RuntimeException perEntry) {
                        BrareTor.LOGGER.error(
                                "Skipping malformed position {}/{}: {}",
                                uuid, dim.getKey(), perEntry.getMessage());
                    }
                }
            } catch (RuntimeException perPlayer) {
                BrareTor.LOGGER.error(
                        "Skipping malformed player block for {}: {}",
                        uuid, perPlayer.getMessage());
                continue;
            }
            // Players whose entries were all skipped are left out, so an empty object in the file
            // loads as no entry.
            if (!dims.isEmpty()) POSITIONS.put(uuid, dims);
        }
    }

    /** Synchronous persist — only used by {@link #shutdown}.
     *  Runtime mutations are deferred to {@link #flushIfDirty} which
     *  uses {@link AtomicFiles#writeLater}. */
    private static void persist() {
        if (file == null) return;
        // Cleared even if the write below fails. The failure is only logged.
        dirty = false;
        try {
            AtomicFiles.writeString(file, toJson());
        } catch (IOException e) {
            BrareTor.LOGGER.error("Failed to write {}: {}", file, e.getMessage());
        }
    }

    private static String toJson() {
        JsonObject root = new JsonObject();
        JsonObject players = new JsonObject();
        for (Map.Entry<UUID, Map<class_5321<class_1937>, Position>> entry : POSITIONS.entrySet()) {
            JsonObject dims = new JsonObject();
            for (Map.Entry<class_5321<class_1937>, Position> dim : entry.getValue().entrySet()) {
                Position pos = dim.getValue();
                JsonObject posJson = new JsonObject();
                posJson.addProperty("x", pos.x());
                posJson.addProperty("y", pos.y());
                posJson.addProperty("z", pos.z());
                posJson.addProperty("yaw", pos.yaw());
                posJson.addProperty("pitch", pos.pitch());
                dims.add(dim.getKey().method_29177().toString(), posJson);
            }
            players.add(entry.getKey().toString(), dims);
        }
        root.add("players", players);
        // Output shape: {"players": {"<uuid>": {"<dim id>": {"x": 1.5, "y": 64.0, "z": -3.5,
        // "yaw": 90.0, "pitch": 0.0}}}}.
        return GSON.toJson(root);
    }
}
