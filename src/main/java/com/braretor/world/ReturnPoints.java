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
import java.util.UUID;

import net.minecraft.class_2960;

import org.jetbrains.annotations.Nullable;

/**
 * Per-player return map: the vanilla dimension a player last left for a
 * non-vanilla one.
 *
 * <ul>
 *   <li>Vanilla → non-vanilla: record the vanilla dim the player came from.</li>
 *   <li>Any → vanilla: forget the recorded return.</li>
 *   <li>Non-vanilla → non-vanilla: no-op.</li>
 * </ul>
 *
 * <p>Persisted at {@code braretor_returns.json} in the save directory.
 * Periodic writes go through {@link AtomicFiles#writeLater}.</p>
 */
public final class ReturnPoints {
    private ReturnPoints() {}

    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .create();

    /** uuid → vanilla dim the player left from. */
    private static final Map<UUID, class_2960> RETURNS = new HashMap<>();

    private static Path file;
    private static boolean dirty = false;

    public static synchronized void init(Path saveDir) {
        file = saveDir.resolve("braretor_returns.json");
        RETURNS.clear();
        dirty = false;
        load();
    }

    public static synchronized void shutdown() {
        // Shutdown writes synchronously, and only when something changed since the last flush.
        if (file != null && dirty) writeNow();
        RETURNS.clear();
        file = null;
        dirty = false;
    }

    private static boolean isVanilla(class_2960 dim) {
        return dim.method_12836().equals("minecraft");
    }

    /** Record a dimension move: the from-dim becomes the player's return
     *  when leaving vanilla for a non-vanilla dim, and the return is
     *  forgotten when arriving in a vanilla dim. */
    public static synchronized void onMove(UUID uuid, class_2960 from, class_2960 to) {
        // Before init or after shutdown, moves are ignored entirely and nothing is recorded.
        if (file == null) return;
        if (from.equals(to)) return;
        if (isVanilla(to)) {
            // Arriving in any vanilla dimension forgets the return, including on a
            // vanilla-to-vanilla move.
            if (RETURNS.remove(uuid) != null) dirty = true;
        } else if (isVanilla(from)) {
            // put returns the previous value, so dirty is set only when the stored return actually
            // changes. A second overworld-to-custom move with the overworld already stored causes
            // no write.
            if (!from.equals(RETURNS.put(uuid, from))) dirty = true;
        }
    }

    /** Get the remembered vanilla return for this player, or null. */
    @Nullable
    public static synchronized class_2960 returnDim(UUID uuid) {
        return RETURNS.get(uuid);
    }

    /** Whether a player in the non-vanilla {@code currentDim} may go to the
     *  vanilla {@code targetDim}: only their recorded return, or the
     *  overworld when no return has been recorded. */
    public static synchronized boolean canReturnTo(UUID uuid, class_2960 currentDim, class_2960 targetDim) {
        // Only a move from a non-vanilla dimension to a vanilla one can be allowed.
        if (!isVanilla(targetDim) || isVanilla(currentDim)) return false;
        class_2960 ret = RETURNS.get(uuid);
        // With no record, only a path of "overworld" passes. For example, minecraft:overworld is
        // allowed and minecraft:the_nether is refused.
        if (ret == null) return targetDim.method_12832().equals("overworld");
        return ret.equals(targetDim);
    }

    public static synchronized void flushIfDirty() {
        if (file == null || !dirty) return;
        dirty = false;
        AtomicFiles.writeLater(file, toJson());
    }

    private static void writeNow() {
        try {
            AtomicFiles.writeString(file, toJson());
        } catch (IOException e) {
            BrareTor.LOGGER.error("Failed to write {}: {}", file, e.getMessage());
        }
    }

    private static String toJson() {
        JsonObject root = new JsonObject();
        JsonObject o = new JsonObject();
        RETURNS.forEach((uuid, dim) -> o.addProperty(uuid.toString(), dim.toString()));
        root.add("returns", o);
        return GSON.toJson(root);
    }

    private static void load() {
        if (file == null || !Files.exists(file)) return;
        try (Reader r = Files.newBufferedReader(file)) {
            JsonObject o = JsonParser.parseReader(r)
                    .getAsJsonObject().getAsJsonObject("returns");
            if (o == null) return;
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                try {
                    class_2960 dim = class_2960.method_12829(e.getValue().getAsString());
                    if (dim == null) continue;
                    // A bad UUID key throws and drops just that entry, without logging.
                    RETURNS.put(UUID.fromString(e.getKey()), dim);
                } catch (RuntimeException ignored) {
                    // skip malformed entries
                }
            }
        } catch (Exception e) {
            BrareTor.LOGGER.error(
                    "Could not read {}: {}", file, e.getMessage());
            // A file that can't be parsed is backed up, and loading continues with an empty map.
            AtomicFiles.backupCorrupt(file);
        }
    }
}
