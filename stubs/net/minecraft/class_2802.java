// Stand-in for Minecraft 1.21 (the host): ServerChunkCache (a level's chunk source). A plain stand-in, not the real game.
package net.minecraft;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/** Generates a level's chunks; those in range of a ticket tick once the source was ticked. */
public class class_2802 {

    public final ChunkMap field_17254 = new ChunkMap();
    private final class_2794 generator;
    private final class_5455 registries;
    private final Map<class_1923, class_2791> chunks = new HashMap<>();
    /** Ticket centers and their radius. */
    private final Map<class_1923, Integer> tickets = new HashMap<>();
    private final Set<class_1923> ticking = new HashSet<>();

    class_2802(class_2794 generator, class_5455 registries) {
        this.generator = generator;
        this.registries = registries;
    }

    /** View distance; the stand-in sends no chunks to clients. */
    public void method_14144(int distance) {
    }

    /** Simulation distance; the stand-in simulates no entities. */
    public void method_38634(int distance) {
    }

    /** Mob spawning; the stand-in spawns no mobs. */
    public void method_12128(boolean enemies, boolean friendlies) {
    }

    public <T> void method_17297(class_3230<T> type, class_1923 pos, int radius, T value) {
        tickets.merge(pos, radius, Math::max);
    }

    public int method_17301() {
        return ticking.size();
    }

    /** Generates the chunks around each ticket; they count as ticking from then on. */
    public void method_12127(BooleanSupplier hasTimeLeft, boolean tickChunks) {
        tickets.forEach((c, r) -> {
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    class_1923 pos = new class_1923(c.x() + dx, c.z() + dz);
                    chunk(pos);
                    ticking.add(pos);
                }
            }
        });
    }

    /** The chunk at {@code pos}, generated (structure starts included) on first use. */
    public class_2791 chunk(class_1923 pos) {
        return chunks.computeIfAbsent(pos, p -> {
            class_2791 chunk = new class_2791(p);
            generator.method_16129(registries, null, null, chunk, null);
            return chunk;
        });
    }

    public int loadedChunks() {
        return chunks.size();
    }

    void close() {
        chunks.clear();
        ticking.clear();
        tickets.clear();
    }

    /** Tracks the chunk each player stands in. */
    public static final class ChunkMap {
        public final Map<UUID, class_1923> players = new HashMap<>();

        public void method_18713(class_3222 player) {
            players.put(player.method_5667(), new class_1923(player.method_24515()));
        }
    }
}
