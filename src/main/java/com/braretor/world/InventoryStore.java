package com.braretor.world;

import com.braretor.BrareTor;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.class_1293;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2505;
import net.minecraft.class_2507;
import net.minecraft.class_2520;
import net.minecraft.class_2596;
import net.minecraft.class_2748;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

/**
 * Per-player inventory buckets: inventory, experience, ender chest and, for
 * living players, health, food and effects, stored in
 * [player-uuid]/[bucket].dat files under the save directory.
 */
public final class InventoryStore {

    /**
     * Null before init and after shutdown. Saving and loading then return without touching the
     * player.
     */
    private static Path baseDir;

    private InventoryStore() {
    }

    public static synchronized void init(Path saveDir) {
        baseDir = saveDir.resolve("braretor_inventories");
    }

    public static synchronized void shutdown() {
        baseDir = null;
    }

    /**
     * The single "shared" bucket when inventories are shared, the
     * per-dimension bucket otherwise.
     */
    public static String bucketFor(class_2960 dim, boolean sharedInventory) {
        if (sharedInventory) {
            return "shared";
        }
        // For example, namespace "braretor" with path "my/world" becomes "braretor_my_world".
        // Replacing the slash keeps the bucket a single file name.
        return (dim.method_12836() + "_" + dim.method_12832()).replace('/', '_');
    }

    public static void saveBucket(class_3222 player, String bucket) {
        if (baseDir == null) {
            return;
        }
        Path file = bucketFile(player.method_5667(), bucket);
        try {
            Files.createDirectories(file.getParent());
            class_2487 tag = new class_2487();
            class_2499 items = new class_2499();
            player.method_31548().method_7384(items);
            tag.method_10566("Inventory", items);
            tag.method_10569("XpLevel", player.field_7520);
            tag.method_10569("XpTotal", player.field_7495);
            tag.method_10548("XpP", player.field_7510);
            tag.method_10566("EnderChest", player.method_7274().method_7660(player.method_56673()));
            // A bucket saved while dead has no Health, Food or Effects keys; loadBucket then keeps
            // the player's current values for these.
            if (player.method_5805()) {
                // Health, food and effects are only saved while alive.
                tag.method_10548("Health", player.method_6032());
                class_2487 food = new class_2487();
                player.method_7344().method_7582(food);
                tag.method_10566("Food", food);
                class_2499 effects = new class_2499();
                for (class_1293 effect : player.method_6026()) {
                    effects.add(effect.method_5582());
                }
                tag.method_10566("Effects", effects);
            }

            // Trinkets data is stored only when TrinketsCompat returns some.
            class_2520 trinketsTag = TrinketsCompat.save(player);
            if (trinketsTag != null) {
                tag.method_10566("Trinkets", trinketsTag);
            }

            // Atomic replace: a crash mid-write must never leave a truncated
            // file behind.
            Path tmp = AtomicFiles.tmpFor(file);
            class_2507.method_30614(tag, tmp);
            AtomicFiles.replace(tmp, file);
        } catch (IOException e) {
            BrareTor.LOGGER.error("Failed to save bucket {} for {}: {}",
                    bucket, player.method_5477().getString(), e.getMessage());
        }
    }

    public static void loadBucket(class_3222 player, String bucket) {
        if (baseDir == null) {
            return;
        }
        Path file = bucketFile(player.method_5667(), bucket);
        if (!Files.exists(file)) {
            // The player's current state is discarded rather than carried over. Save the bucket
            // being left before loading another.
            resetToFresh(player);
            return;
        }

        class_2487 tag;
        try {
            tag = class_2507.method_30613(file, class_2505.method_53898());
        } catch (IOException e) {
            BrareTor.LOGGER.error("Failed to load bucket {} for {}: {}",
                    bucket, player.method_5477().getString(), e.getMessage());
            // Back the unreadable file up before the next save overwrites it,
            // and reset: the previous bucket's items must not be saved into this one.
            AtomicFiles.backupCorrupt(file);
            resetToFresh(player);
            return;
        }

        player.method_31548().method_5448();
        player.method_31548().method_7397(tag.method_10554("Inventory", 10));
        // Sent right after loading, so the client shows the loaded values instead of the previous
        // bucket's.
        player.field_7520 = tag.method_10550("XpLevel");
        player.field_7510 = tag.method_10583("XpP");
        player.field_7495 = tag.method_10550("XpTotal");
        sendXp(player);

        // Without an EnderChest entry of type 9, the ender chest is left as it is. resetToFresh,
        // by contrast, always runs method_5448 on it.
        if (tag.method_10573("EnderChest", 9)) {
            player.method_7274().method_7659(tag.method_10554("EnderChest", 10), player.method_56673());
        }

        // Health, food and effects are present only if the bucket was saved
        // while the player was alive.
        if (tag.method_10545("Health")) {
            // Floored at 1.0, so a stored 0.0 or 0.5 loads as 1.0.
            player.method_6033(Math.max(1.0F, tag.method_10583("Health")));
        }
        if (tag.method_10573("Food", 10)) {
            player.method_7344().method_7584(tag.method_10562("Food"));
        }
        // method_6012 runs only inside this check, so a bucket without Effects leaves the current
        // effects in place.
        if (tag.method_10573("Effects", 9)) {
            player.method_6012();
            for (class_2520 effectTag : tag.method_10554("Effects", 10)) {
                // Elements were read as type 10, so the cast holds. An entry that parses to null
                // is skipped and the rest still apply.
                class_1293 effect = class_1293.method_5583((class_2487) effectTag);
                if (effect != null) {
                    player.method_6092(effect);
                }
            }
        }
        // Passes null when the bucket has no Trinkets data.
        TrinketsCompat.load(player, tag.method_10545("Trinkets") ? tag.method_10580("Trinkets") : null);
    }

    /** Resets the player to a fresh state, as for a bucket with no file yet. */
    private static void resetToFresh(class_3222 player) {
        player.method_31548().method_5448();
        player.field_7520 = 0;
        player.field_7510 = 0.0F;
        player.field_7495 = 0;
        sendXp(player);
        player.method_7274().method_5448();
        player.method_6033(player.method_6063());
        player.method_7344().method_7580(20);
        player.method_7344().method_7581(5.0F);
        player.method_7344().method_35218(0.0F);
        player.method_6012();
        TrinketsCompat.load(player, null);
    }

    /** Moves the item held on the cursor back into the player's inventory. */
    public static void stashCarried(class_3222 player) {
        // The cursor is emptied before the stack is inserted, so the stack never exists in both
        // places at once.
        class_1799 carried = player.field_7512.method_34255();
        if (carried.method_7960()) {
            return;
        }
        player.field_7512.method_34254(class_1799.field_8037);
        player.method_31548().method_7398(carried);
    }

    private static void sendXp(class_3222 player) {
        player.field_13987.method_14364(new class_2748(player.field_7510, player.field_7495, player.field_7520));
    }

    private static Path bucketFile(UUID uuid, String bucket) {
        // For example, <uuid>/shared.dat. The bucket string is used verbatim as the file name.
        return baseDir.resolve(uuid.toString()).resolve(bucket + ".dat");
    }

    /** Deletes this dimension's per-dimension bucket from every player's directory. */
    public static synchronized void deleteBucketsFor(class_2960 dim) {
        if (baseDir == null || !Files.exists(baseDir)) {
            return;
        }
        // Built with sharedInventory false, so the "shared" bucket is never deleted here.
        String fileName = bucketFor(dim, false) + ".dat";
        // Closed by try-with-resources. A plain file directly under baseDir resolves to a path
        // that does not exist and is skipped.
        try (Stream<Path> stream = Files.list(baseDir)) {
            stream.forEach(uuidDir -> {
                Path file = uuidDir.resolve(fileName);
                if (Files.exists(file)) {
                    try {
                        // A failed delete is logged and the remaining players are still processed.
                        Files.delete(file);
                    } catch (IOException e) {
                        BrareTor.LOGGER.error("Failed to delete bucket {}: {}", file, e.getMessage());
                    }
                }
            });
        } catch (IOException e) {
            BrareTor.LOGGER.error("Failed to enumerate {}: {}", baseDir, e.getMessage());
        }
    }
}
