/*
 * Holds each offline player's last dimension and a set of orphaned player ids in memory, and
 * mirrors both into one JSON file in the save directory after each change. init must run first:
 * while the file path is null, every public method returns early with no effect. Public methods
 * synchronize on the class, and changes are serialized under that lock and handed to the
 * background writer, except at shutdown, where the file is written on the calling thread before
 * the state is dropped.
 */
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_2960;

/**
 * Tracks disconnected players — their last world — and orphans: players
 * whose world was removed while they were offline, kept until they log in.
 */
public final class OfflinePlayers {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static final Map<UUID, class_2960> LOGOUT = new HashMap<>();
    private static final Set<UUID> ORPHANS = new HashSet<>();

    /**
     * Doubles as the initialised flag: init sets it and shutdown nulls it.
     */
    private static Path file;

    private OfflinePlayers() {
    }

    /**
     * Clearing before load keeps entries from a previously loaded save from mixing into this one.
     */
    public static synchronized void init(Path saveDir) {
        file = saveDir.resolve("braretor_offline.json");
        LOGOUT.clear();
        ORPHANS.clear();
        load();
    }

    /**
     * Written before the maps are cleared, so the file holds the final state.
     */
    public static synchronized void shutdown() {
        if (file != null) {
            persist(true); // write synchronously on shutdown
        }
        LOGOUT.clear();
        ORPHANS.clear();
        file = null;
    }

    /**
     * A later logout overwrites the dimension stored for the same player.
     */
    public static synchronized void recordLogout(UUID uuid, class_2960 dim) {
        if (file == null) {
            return;
        }
        LOGOUT.put(uuid, dim);
        persist();
    }

    /**
     * Call on every login. Returns whether the player was an orphan, and
     * clears their entry.
     */
    public static synchronized boolean onLogin(UUID uuid) {
        if (file == null) {
            return false;
        }
        // Writing only on a change avoids a file write for each login of a player with no entry.
        boolean changed = LOGOUT.remove(uuid) != null;
        boolean orphan = ORPHANS.remove(uuid);
        if (changed || orphan) {
            persist();
        }
        return orphan;
    }

    /**
     * Removes the logout entries of offline players in this dimension,
     * marking them as orphans if requested. Returns the number affected.
     */
    public static synchronized int orphanPlayersOf(class_2960 dim, boolean markOrphans) {
        // Example: with three players logged out in dimension A and one in B, orphanPlayersOf(A,
        // true) returns 3, moves those three ids into the orphan set and keeps B's entry; with
        // false the three entries are simply dropped.
        if (file == null) {
            return 0;
        }
        int count = 0;
        // Removing through the iterator lets entries go during the loop without a
        // ConcurrentModificationException.
        Iterator<Map.Entry<UUID, class_2960>> iterator = LOGOUT.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, class_2960> entry = iterator.next();
            if (entry.getValue().equals(dim)) {
                if (markOrphans) {
                    ORPHANS.add(entry.getKey());
                }
                iterator.remove();
                count++;
            }
        }
        if (count > 0) {
            persist();
        }
        return count;
    }

    private static void load() {
        if (file == null || !Files.exists(file)) {
            return;
        }
        try (Reader reader = Files.newBufferedReader(file)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            // A missing key gives null and is skipped; a key of the wrong JSON type throws and
            // lands in the outer catch.
            JsonObject logout = root.getAsJsonObject("logout");
            if (logout != null) {
                for (Map.Entry<String, JsonElement> entry : logout.entrySet()) {
                    try {
                        class_2960 dim = class_2960.method_12829(entry.getValue().getAsString());
                        // Ids the parser rejects come back null and are left out.
                        if (dim != null) {
                            LOGOUT.put(UUID.fromString(entry.getKey()), dim);
                        }
                    } catch (RuntimeException ignored) {
                        // unparseable entry — skip it, keep the rest
                    }
                }
            }
            JsonArray orphans = root.getAsJsonArray("orphans");
            if (orphans != null) {
                for (JsonElement element : orphans) {
                    try {
                        ORPHANS.add(UUID.fromString(element.getAsString()));
                    } catch (RuntimeException ignored) {
                        // unparseable entry — skip it
                    }
                }
            }
        } catch (Exception e) {
            // Unreadable file: back it up so the next save does not overwrite it.
            BrareTor.LOGGER.error("Could not read {}: {}", file, e.getMessage());
            AtomicFiles.backupCorrupt(file);
        }
    }

    private static void persist() {
        persist(false);
    }

    /**
     * The JSON is built from the maps on the calling thread while the lock is held, so the
     * background writer only ever gets a finished string and never touches the maps.
     */
    private static void persist(boolean sync) {
        if (file == null) {
            return;
        }
        JsonObject root = new JsonObject();
        JsonObject logout = new JsonObject();
        LOGOUT.forEach((uuid, dim) -> logout.addProperty(uuid.toString(), dim.toString()));
        root.add("logout", logout);
        JsonArray orphans = new JsonArray();
        ORPHANS.forEach(uuid -> orphans.add(uuid.toString()));
        root.add("orphans", orphans);
        if (!sync) {
            AtomicFiles.writeLater(file, GSON.toJson(root));
            return;
        }
        try {
            AtomicFiles.writeString(file, GSON.toJson(root));
        } catch (IOException e) {
            BrareTor.LOGGER.error("Failed to write {}: {}", file, e.getMessage());
        }
    }
}
