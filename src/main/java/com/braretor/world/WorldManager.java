package com.braretor.world;

import com.braretor.Config;
import com.braretor.BrareTor;
import com.braretor.util.ReflectionHelper;
import com.mojang.serialization.Dynamic;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.LockSupport;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents;
import net.minecraft.class_1923;
import net.minecraft.class_1928;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2509;
import net.minecraft.class_269;
import net.minecraft.class_2791;
import net.minecraft.class_2802;
import net.minecraft.class_2960;
import net.minecraft.class_32;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3230;
import net.minecraft.class_3902;
import net.minecraft.class_3949;
import net.minecraft.class_4543;
import net.minecraft.class_5218;
import net.minecraft.class_5268;
import net.minecraft.class_5304;
import net.minecraft.class_5321;
import net.minecraft.class_5363;
import net.minecraft.class_6756;
import net.minecraft.class_8565;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/** Creates, deletes and restores custom worlds. */
public final class WorldManager {

    private static final WorldManager INSTANCE = new WorldManager();

    public static WorldManager get() {
        return INSTANCE;
    }

    /** True while a server is running. */
    public boolean isActive() {
        return server != null;
    }

    /**
     * Allows 1 to 32 characters of lowercase letters, digits, '_' and '-'. For example,
     * "my-world_2" passes, but "MyWorld" and "" fail.
     */
    private static final Pattern NAME_PATTERN = Pattern.compile("[a-z0-9_-]{1,32}");

    /** Per-level seed override consumed by {@link CustomServerLevel#method_8412()}. */
    private static final Map<class_5321<class_1937>, Long> SEED_OVERRIDES = new ConcurrentHashMap<>();

    /** Levels created at runtime (not restored from braretor.json). */
    private static final Set<class_5321<class_1937>> RUNTIME_CREATED = ConcurrentHashMap.newKeySet();

    public static boolean isRuntimeCreated(class_5321<class_1937> key) {
        return RUNTIME_CREATED.contains(key);
    }

    /**
     * Warmup budget of the current operation: 30 s for the whole server start, 5 s for a world
     * created at runtime. Each world waits at most 5 s and deducts what it spent.
     */
    private static final long BOOT_WARMUP_BUDGET_NANOS = 30L * 1_000_000_000L;
    private static final long WARMUP_PER_WORLD_NANOS = 5L * 1_000_000_000L;

    private long warmupBudgetNanos = BOOT_WARMUP_BUDGET_NANOS;

    private MinecraftServer server;
    private WorldStorage storage;

    /** Worlds whose restore failed: kept out of the runtime, saved back to
     *  braretor.json, and retried at the next start. */
    private final List<CustomWorld> unloaded = new ArrayList<>();

    /** Leftover files of the last delete (0 = gone completely). */
    private volatile int lastDeleteLeftovers = 0;

    /** Set when the last delete bailed out before touching anything (a player could not leave). */
    private volatile String lastDeleteProblem = null;

    /** Currently loaded worlds (restored + runtime-created). */
    private final Map<String, CustomWorld> worldsByName = new HashMap<>();

    private WorldManager() {}

    /** Would shadow the vanilla dimensions; refused as names. */
    private static final Set<String> RESERVED_NAMES = Set.of("overworld", "the_nether", "the_end");

    public boolean isValidName(String name) {
        // A null name is invalid rather than an error.
        return name != null
                && NAME_PATTERN.matcher(name).matches()
                && !RESERVED_NAMES.contains(name);
    }

    public void onServerStarted(MinecraftServer server) {
        this.server = server;
        Path worldDir = ReflectionHelper.getStorageSource(server).method_27010(class_5218.field_24188);
        storage = new WorldStorage(worldDir);
        PlayerPositions.init(worldDir);
        WorldConfig.init(worldDir);
        InventoryStore.init(worldDir);
        OfflinePlayers.init(worldDir);
        ReturnPoints.init(worldDir);
        // The 30 s budget is reset on every start and shared by all restored worlds.
        warmupBudgetNanos = BOOT_WARMUP_BUDGET_NANOS;
        unloaded.clear();
        if (Config.permissionLevel() == 0) {
            BrareTor.LOGGER.warn("permissionLevel is 0: EVERY player can run the admin /cw commands (create, delete, config).");
        }
        TrinketsCompat.isLoaded();
        WorldEditCompat.init();
        worldsByName.clear();
        for (CustomWorld w : storage.load()) {
            try {
                createLevel(w);
                worldsByName.put(w.name(), w);
                BrareTor.LOGGER.info("Restored custom world '{}' ({})", w.name(), w.type());
            } catch (Exception ex) {
                // A failed restore is kept in unloaded, not dropped, so save() still writes it and
                // delete can still remove it.
                BrareTor.LOGGER.error("Failed to restore custom world '{}' (it stays listed in braretor.json and will be retried at the next start)", w.name(), ex);
                unloaded.add(w);
            }
        }
    }

    public void onServerStopping() {
        // Save the inventories of players still in custom worlds before the stores shut down.
        if (server != null) {
            // The list is copied before iterating. Every custom-world player's inventory is saved
            // under their bucket, and their world is recorded for the next login.
            for (class_3222 p : new ArrayList<>(server.method_3760().method_14571())) {
                class_2960 dim = p.method_51469().method_27983().method_29177();
                if (!dim.method_12836().equals("braretor")) continue;
                InventoryStore.stashCarried(p);
                InventoryStore.saveBucket(p, InventoryStore.bucketFor(dim, WorldConfig.get(dim).sharedInventory()));
                OfflinePlayers.recordLogout(p.method_5667(), dim);
            }
        }
        // Flush queued writes before the writer executors shut down.
        AtomicFiles.drain();
        PlayerPositions.shutdown();
        OfflinePlayers.shutdown();
        ReturnPoints.shutdown();
        WorldConfig.shutdown();
        InventoryStore.shutdown();
        PlayerHooks.clearAll();
        server = null;
        storage = null;
        worldsByName.clear();
        unloaded.clear();
        // The singleton and these static sets outlive one server, so they are cleared for the next
        // start.
        SEED_OVERRIDES.clear();
        RUNTIME_CREATED.clear();
    }

    public Collection<CustomWorld> list() {
        return worldsByName.values();
    }

    public @Nullable CustomWorld get(String name) {
        return worldsByName.get(name);
    }

    public boolean exists(String name) {
        // Names of worlds that failed to restore still count as taken, so a new world can't claim
        // their folder or config.
        return worldsByName.containsKey(name) || unloadedIndex(name) >= 0;
    }

    /** Worlds that failed to restore at the last boot. */
    public List<CustomWorld> unloadedWorlds() {
        return List.copyOf(unloaded);
    }

    private int unloadedIndex(String name) {
        // Returns the position in unloaded, or -1 when no failed world has this name.
        for (int i = 0; i < unloaded.size(); i++) {
            if (unloaded.get(i).name().equals(name)) return i;
        }
        return -1;
    }

    /** Files the last delete could not remove; 0 = the last world's files are really gone. */
    public int lastDeleteLeftovers() {
        return lastDeleteLeftovers;
    }

    /** Why the last delete did nothing at all (null = it went through). */
    public @Nullable String lastDeleteProblem() {
        return lastDeleteProblem;
    }

    /** A folder that exists but can't be listed counts as having files. */
    private boolean hasFiles(Path dir) {
        if (!Files.isDirectory(dir)) return false;
        try (Stream<Path> stream = Files.list(dir)) {
            return stream.findAny().isPresent();
        } catch (IOException e) {
            // An unlistable folder counts as non-empty, so create and import refuse the name
            // rather than write into unknown contents.
            return true;
        }
    }

    public CustomWorld create(String name, CustomWorldType type, long seed, boolean generateStructures) {
        if (server == null) throw new IllegalStateException("Server not running");
        if (!isValidName(name)) throw new IllegalArgumentException(
                "Invalid name (allowed: a-z, 0-9, _, -, max 32; overworld, the_nether and the_end are reserved)"
        );
        if (exists(name)) throw new IllegalArgumentException(
                "World '" + name + "' already exists"
                        + (unloadedIndex(name) >= 0 ? " (but failed to load, see the server log)" : "")
        );
        int max = Config.maxWorlds(); // Optional cap: 0 = no limit.
        if (max > 0 && worldsByName.size() >= max) throw new IllegalStateException(
                "Custom world cap reached (" + max + "). Raise braretor.maxWorlds in the server config."
        );
        CustomWorld w = new CustomWorld(name, type, seed, generateStructures);
        // Refuse the name while files of an earlier world are still in its folder.
        Path leftover = ReflectionHelper.getStorageSource(server).method_27424(w.levelKey());
        if (hasFiles(leftover)) {
            throw new IllegalStateException("Files from an earlier world named '" + name + "' are still on disk ("
                    + leftover + "). Remove that folder first, or pick another name.");
        }
        // New worlds default to survival; a pre-existing override is kept.
        if (WorldConfig.get(w.id()).defaultGamemode() == null) {
            WorldConfig.setDefaultGamemode(w.id(), class_1934.field_9215);
        }
        // Each runtime create or import gets a fresh 5 s. Otherwise it would inherit whatever was
        // left of the boot budget, which may already be zero or negative.
        warmupBudgetNanos = WARMUP_PER_WORLD_NANOS;
        try {
            createLevel(w);
        } catch (RuntimeException ex) {
            // Drop the creation-time defaults again.
            WorldConfig.deleteFor(w.id());
            throw ex;
        }
        // The world is marked and listed only after createLevel succeeds, so a failed create
        // leaves no trace in braretor.json.
        RUNTIME_CREATED.add(w.levelKey());
        worldsByName.put(name, w);
        save();
        return w;
    }

    /**
     * Imports an existing Minecraft world as a new custom world.
     *
     * <p>1. Validates the name (same rules as {@link #create}).</p>
     * <p>2. Copies chunk data from {@code srcFolder} to the destination.</p>
     * <p>3. Loads the world by creating a {@link CustomServerLevel} from the copied files.</p>
     *
     * @param name         custom world name
     * @param type         world generator type
     * @param seed         world seed
     * @param srcFolder    source world folder
     * @return the newly imported world
     */
    public CustomWorld importWorld(String name, CustomWorldType type, long seed, Path srcFolder) {
        if (server == null) throw new IllegalStateException("Server not running");
        if (!isValidName(name)) throw new IllegalArgumentException(
                "Invalid name (allowed: a-z, 0-9, _, -, max 32; overworld, the_nether and the_end are reserved)"
        );
        if (exists(name)) throw new IllegalArgumentException(
                "World '" + name + "' already exists"
                        + (unloadedIndex(name) >= 0 ? " (but failed to load, see the server log)" : "")
        );
        int max = Config.maxWorlds();
        if (max > 0 && worldsByName.size() >= max) throw new IllegalStateException(
                "Custom world cap reached (" + max + "). Raise braretor.maxWorlds in the server config."
        );

        CustomWorld w = new CustomWorld(name, type, seed, true);
        Path dstFolder = ReflectionHelper.getStorageSource(server).method_27424(w.levelKey());
        if (hasFiles(dstFolder)) {
            throw new IllegalStateException("Files from an earlier world named '" + name + "' are still on disk ("
                    + dstFolder + "). Remove that folder first, or pick another name.");
        }

        // Copy chunk data from external folder to new destination.
        BrareTor.LOGGER.info("[import] Copying chunk data from {} to {}", srcFolder, dstFolder);
        try {
            WorldImporter.copyChunkData(srcFolder, dstFolder);
        } catch (IOException e) {
            // The destination had no files before the copy, so removing it only drops what the
            // failed copy wrote.
            deleteTree(dstFolder);
            throw new RuntimeException("Failed to copy chunk data from " + srcFolder + ": " + e.getMessage(), e);
        }

        if (WorldConfig.get(w.id()).defaultGamemode() == null) {
            WorldConfig.setDefaultGamemode(w.id(), class_1934.field_9215);
        }
        warmupBudgetNanos = WARMUP_PER_WORLD_NANOS;
        try {
            createLevel(w);
        } catch (RuntimeException ex) {
            WorldConfig.deleteFor(w.id());
            // Both the copied files and the creation-time config defaults are dropped, so the name
            // can be used again right away.
            deleteTree(dstFolder);
            throw ex;
        }
        RUNTIME_CREATED.add(w.levelKey());
        worldsByName.put(name, w);
        save();
        return w;
    }

    /**
     * Removes the world completely: unload, wipe from braretor.json, delete
     * the dimension folder on disk, clear the seed override. Returns false when the server is
     * not running, the world is unknown, or a player could not be moved out (nothing is deleted then).
     */
    public boolean delete(String name) {
        if (server == null) return false;
        lastDeleteLeftovers = 0;
        lastDeleteProblem = null;
        // The world is taken out of the map before anyone is moved. If a player can't be moved, it
        // is put back into worldsByName, and the folder and stores are left as they were.
        CustomWorld w = worldsByName.remove(name);
        if (w == null) {
            // Worlds that failed to restore can be deleted too.
            int i = unloadedIndex(name);
            if (i < 0) return false;
            w = unloaded.remove(i);
        }

        class_5321<class_1937> key = w.levelKey();
        class_3218 level = server.method_3847(key);
        // A world that failed to restore has no level. For it, the unload steps are skipped, but
        // its folder and stored data are still wiped.
        if (level != null) {
            // Everyone out to the overworld first.
            class_3218 overworld = server.method_30002();
            for (class_3222 p : new ArrayList<>(level.method_18456())) {
                boolean moved = false;
                try { moved = teleportPlayer(p, overworld); }
                catch (RuntimeException ex) {
                    BrareTor.LOGGER.error("Failed to move {} out of world '{}'", p.method_5477().getString(), name, ex);
                }
                if (!moved) {
                    worldsByName.put(name, w);
                    lastDeleteProblem = "Could not move " + p.method_5477().getString()
                        + " out of the world (another mod refused the teleport). Nothing was deleted.";
                    return false;
                }
            }
            try {
                level.method_14176(null, true, false);
                level.close();
            } catch (IOException e) {
                BrareTor.LOGGER.error("Failed to close level {}", key, e);
            }
            // The level is closed and dropped from the server's map before UNLOAD fires, so the
            // event always sees a level that is already out of the server.
            ReflectionHelper.getLevels(server).remove(key);
            // A failing listener must not abort the rest of the delete.
            try { ServerWorldEvents.UNLOAD.invoker().onWorldUnload(server, level); }
            catch (RuntimeException ex) {
                BrareTor.LOGGER.error("A mod failed while handling the unload of world '{}'", name, ex);
            }
        }

        // Wipe the dimension folder; files that can't be removed are counted, not fatal.
        Path dimPath = ReflectionHelper.getStorageSource(server).method_27424(key);
        if (Files.exists(dimPath)) {
            // Files that can't be removed are counted rather than treated as fatal. The count
            // tells the caller that the name can't be reused until that folder is empty.
            lastDeleteLeftovers = deleteTree(dimPath);
            if (lastDeleteLeftovers > 0) {
                BrareTor.LOGGER.error("Could not remove {} file(s) of world '{}' in {}; delete that folder by hand before reusing the name.",
                    lastDeleteLeftovers, name, dimPath);
            }
        }
        SEED_OVERRIDES.remove(key);
        RUNTIME_CREATED.remove(key);
        // Offline players of this world are handed back to the overworld; their inventory only
        // needs restoring when the world used a different bucket than the overworld.
        class_2960 dimLoc = key.method_29177();
        class_2960 overworldLoc = class_1937.field_25179.method_29177();
        // Offline players only need their inventory restored at login when this world's bucket
        // differs from the overworld's. If both share one bucket, they already hold overworld
        // items.
        boolean sameBucket = InventoryStore.bucketFor(dimLoc, WorldConfig.get(dimLoc).sharedInventory())
                .equals(InventoryStore.bucketFor(overworldLoc, WorldConfig.get(overworldLoc).sharedInventory()));
        OfflinePlayers.orphanPlayersOf(dimLoc, !sameBucket);
        InventoryStore.deleteBucketsFor(dimLoc);
        // A fresh world with the same name must not inherit stored positions.
        PlayerPositions.deleteFor(key);
        WorldConfig.deleteFor(dimLoc);
        save();
        return true;
    }

    /** Recursively removes the folder. Returns the number of files it couldn't remove. */
    private static int deleteTree(Path dir) {
        if (!Files.exists(dir)) return 0;
        int[] failed = {0};
        try (Stream<Path> stream = Files.walk(dir)) {
            // Reverse path order puts every entry before its parent folder, so folders are already
            // empty when their turn comes. A file that can't be deleted also makes each folder
            // above it fail, so it counts more than once.
            stream.sorted(Comparator.reverseOrder()).forEach(p -> {
                try {
                    Files.delete(p);
                } catch (IOException e1) {
                    failed[0]++;
                }
            });
        } catch (IOException e) {
            BrareTor.LOGGER.error("Failed to delete folder {}", dir, e);
            // A failed walk counts as one leftover, so the caller never reads 0 when nothing may
            // have been removed.
            failed[0]++;
        }
        return failed[0];
    }

    /** Restores the overworld inventory of a player whose custom world was deleted while they were offline. */
    public void onPlayerLogin(class_3222 player) {
        if (server == null) return;
        if (!OfflinePlayers.onLogin(player.method_5667())) return;
        // Nothing is restored unless OfflinePlayers.onLogin returns true and the player is in the
        // overworld at login.
        if (player.method_51469().method_27983() != class_1937.field_25179) return;
        class_2960 ow = class_1937.field_25179.method_29177();
        InventoryStore.loadBucket(player, InventoryStore.bucketFor(ow, WorldConfig.get(ow).sharedInventory()));
        player.field_7498.method_34252();
        BrareTor.LOGGER.info("{} logged in after their custom world was deleted: overworld inventory restored.",
            player.method_5477().getString());
    }

    public boolean teleportPlayer(class_3222 player, class_3218 target) {
        class_2960 srcDim = player.method_51469().method_27983().method_29177();
        class_2960 dstDim = target.method_27983().method_29177();
        String srcBucket = InventoryStore.bucketFor(srcDim, WorldConfig.get(srcDim).sharedInventory());
        String dstBucket = InventoryStore.bucketFor(dstDim, WorldConfig.get(dstDim).sharedInventory());

        // Order matters: the position and the current inventory are saved under the source bucket
        // before the target bucket is loaded. Loading first would overwrite the unsaved items.
        PlayerPositions.save(player); // Save the source world's position first.

        InventoryStore.stashCarried(player);
        InventoryStore.saveBucket(player, srcBucket);

        boolean swapped = !srcBucket.equals(dstBucket);
        if (swapped) {
            InventoryStore.loadBucket(player, dstBucket);
        }

        // Last position in the target world, else its configured spawn, else a safe spawn.
        Optional<PlayerPositions.Position> last = PlayerPositions.get(player.method_5667(), target.method_27983());
        SpawnPoint configuredSpawn = WorldConfig.get(dstDim).worldSpawn();
        double x, y, z;
        float yaw, pitch;
        if (last.isPresent()) {
            PlayerPositions.Position p = last.get();
            x = p.x(); y = p.y(); z = p.z(); yaw = p.yaw(); pitch = p.pitch();
        } else if (configuredSpawn != null) {
            x = configuredSpawn.x(); y = configuredSpawn.y(); z = configuredSpawn.z(); yaw = configuredSpawn.yaw();
            pitch = 0f;
        } else {
            class_2338 spawn = SafeSpawn.find(target);
            // Adding 0.5 puts the player in the middle of the spawn block instead of on its
            // corner.
            x = spawn.method_10263() + 0.5; y = spawn.method_10264(); z = spawn.method_10260() + 0.5; yaw = player.method_36454(); pitch = player.method_36455();
        }
        // The flag is raised only for the duration of this call, so isManagedTeleport can tell
        // this class's own teleports apart from dimension changes that go through
        // afterExternalDimensionChange.
        managedTeleport = true;
        try {
            player.method_14251(target, x, y, z, yaw, pitch);
        } catch (RuntimeException ex) {
            rollbackInventory(player, swapped, srcBucket);
            throw ex;
        } finally {
            managedTeleport = false;
        }
        // Another mod may have vetoed the teleport.
        if (player.method_51469() != target) {
            rollbackInventory(player, swapped, srcBucket);
            return false;
        }
        ReturnPoints.onMove(player.method_5667(), srcDim, dstDim);
        player.field_7498.method_7623();
        target.method_14178().field_17254.method_18713(player);
        // The defaultGamemode of the target world, falling back to survival for custom worlds
        // and the server default otherwise.
        class_1934 gm = WorldConfig.get(dstDim).defaultGamemode();
        if (gm == null) {
            gm = dstDim.method_12836().equals("braretor")
                ? class_1934.field_9215
                : server.method_3790();
        }
        if (gm != null) {
            player.method_7336(gm);
        }
        return true;
    }

    /** Reloads the source inventory after a failed teleport; nothing to do if no swap happened. */
    private void rollbackInventory(class_3222 player, boolean swapped, String srcBucket) {
        if (!swapped) return;
        InventoryStore.loadBucket(player, srcBucket);
        player.field_7498.method_34252();
    }

    /** True while a teleport run by this class (or through {@link #runManaged}) is in progress. */
    private static boolean managedTeleport = false;

    public static boolean isManagedTeleport() {
        return managedTeleport;
    }

    public static void runManaged(Runnable tp) {
        boolean prev = managedTeleport;
        managedTeleport = true;
        // The previous value is restored instead of false, so nested managed calls keep the flag
        // raised for the outer one.
        try { tp.run(); } finally { managedTeleport = prev; }
    }

    /**
     * Applies inventory buckets and gamemode after a dimension change this class did not perform.
     */
    public void afterExternalDimensionChange(class_3222 player,
                                             class_5321<class_1937> from,
                                             class_5321<class_1937> to) {
        class_2960 srcDim = from.method_29177();
        class_2960 dstDim = to.method_29177();

        ReturnPoints.onMove(player.method_5667(), srcDim, dstDim);
        WorldConfig.Entry srcCfg = WorldConfig.get(srcDim);
        WorldConfig.Entry dstCfg = WorldConfig.get(dstDim);
        String srcBucket = InventoryStore.bucketFor(srcDim, srcCfg.sharedInventory());
        String dstBucket = InventoryStore.bucketFor(dstDim, dstCfg.sharedInventory());

        InventoryStore.stashCarried(player);
        InventoryStore.saveBucket(player, srcBucket);

        if (!srcBucket.equals(dstBucket)) {
            InventoryStore.loadBucket(player, dstBucket);
            player.field_7498.method_34252();
        }

        player.method_51469().method_14178().field_17254.method_18713(player);

        // Only touch the gamemode when a custom world or a configured source world is involved.
        class_1934 gm = dstCfg.defaultGamemode();
        // Moves between two non-custom dimensions keep the player's gamemode, unless the source
        // has a configured default.
        boolean customInvolved = srcCfg.defaultGamemode() != null
            || srcDim.method_12836().equals("braretor")
            || dstDim.method_12836().equals("braretor");
        if (gm == null && customInvolved) {
            gm = dstDim.method_12836().equals("braretor")
                ? class_1934.field_9215
                : server.method_3790();
        }
        // The gamemode is only set when it actually differs from the current one.
        if (gm != null && player.field_13974.method_14257() != gm) {
            player.method_7336(gm);
        }
    }

    private void createLevel(CustomWorld w) {
        class_5321<class_1937> key = w.levelKey();
        Map<class_5321<class_1937>, class_3218> levels = ReflectionHelper.getLevels(server);
        if (levels.containsKey(key)) {
            throw new IllegalStateException("Level " + key + " already loaded");
        }

        // The override must be in place before the level is built, so that every read of
        // method_8412 through the level returns this world's seed. The catch below removes it
        // again on failure. A key that is already loaded throws before this line, so that level's
        // override is left alone.
        SEED_OVERRIDES.put(key, w.seed());
        class_3218 level = null;
        try {
            WorldConfig.Entry cfg = WorldConfig.get(w.id());
            class_5363 stem = ChunkGenerators.buildStem(server.method_30611(), w.type(), w.generateStructures());
            class_1928 ownRules = buildGameRules(cfg.gameRuleOverrides());
            class_5268 levelData = new IsolatedLevelData(
                server.method_27728(),
                server.method_27728().method_27859(),
                ownRules,
                cfg.difficulty()
            );
            class_3949 listener = ReflectionHelper.getProgressListenerFactory(server).create(11);
            Executor executor = ReflectionHelper.getExecutor(server);
            class_32.class_5143 storageAccess = ReflectionHelper.getStorageSource(server);
            level = new CustomServerLevel(
                server,
                executor,
                storageAccess,
                levelData,
                key,
                stem,
                listener,
                false,
                class_4543.method_27984(w.seed()),
                List.of(),
                false,
                null
            );
            levels.put(key, level);
            ReflectionHelper.giveOwnWorldBorder(level);
            if (cfg.worldSpawn() != null) {
                // Restore the configured per-world spawn.
                level.method_8554(cfg.worldSpawn().toBlockPos(), cfg.worldSpawn().yaw());
            }
            int viewDist = server.method_3760().method_14568();
            int simDist = server.method_3760().method_38651();
            level.method_14178().method_14144(viewDist);
            level.method_14178().method_38634(simDist);
            level.method_14178().method_12128(true, true);
            class_1923 spawnChunk = new class_1923(level.method_43126());
            level.method_14178().method_17297(class_3230.field_14030, spawnChunk, 3, class_3902.field_17274);

            // Pump the chunk manager until the first chunks tick or the budget runs out.
            long warmStart = System.nanoTime();
            // The wait is capped at the smaller of 5 s and what is left of the budget, clamped at
            // 0 because the budget can go negative. For example, six boot worlds that each take
            // the full 5 s use up the 30 s. A seventh then gets a deadline equal to its start
            // time, so the loop below never runs.
            long deadlineNanos = warmStart + Math.min(WARMUP_PER_WORLD_NANOS, Math.max(0L, warmupBudgetNanos));
            int pumps = 0;
            while (level.method_14178().method_17301() == 0
                && System.nanoTime() < deadlineNanos) {
                level.method_14178().method_12127(() -> true, true);
                ReflectionHelper.runAllTasks(server);
                LockSupport.parkNanos(500_000L);
                pumps++;
            }
            // This subtracts the real time spent, not the capped time, so later worlds in the same
            // operation get what is actually left.
            warmupBudgetNanos -= System.nanoTime() - warmStart;
            int ticking = level.method_14178().method_17301();
            if (ticking == 0) {
                BrareTor.LOGGER.warn("World '{}' did not warm up within 5s ({} pumps).", w.name(), pumps);
            } else {
                BrareTor.LOGGER.info("World '{}' warmed up after {} pumps ({} ticking chunks)", w.name(), pumps, ticking);
            }
            level.method_8621().method_11983(new BorderBroadcaster(level));
            if (cfg.borderSnapshot() != null) {
                cfg.borderSnapshot().apply(level.method_8621());
            }
            // A listener failure is logged, not rethrown. Otherwise the outer catch would tear
            // down a level that loaded fine.
            try { ServerWorldEvents.LOAD.invoker().onWorldLoad(server, level); }
            catch (RuntimeException ex) {
                BrareTor.LOGGER.error("A mod failed while handling the load of world '{}'", w.name(), ex);
            }
        } catch (RuntimeException ex) {
            SEED_OVERRIDES.remove(key);
            // The level is only closed if it had already been put into the server's map. A failure
            // before that point leaves nothing registered to undo.
            if (levels.get(key) != null) {
                // Remove the half-initialized level again.
                levels.remove(key);
                try { if (level != null) level.close(); } catch (IOException | RuntimeException ignored) { }
            }
            throw ex;
        }
    }

    private void save() {
        if (storage == null) return;
        List<CustomWorld> all = new ArrayList<>(worldsByName.values());
        // Failed restores are written back as well, so they stay listed in braretor.json and are
        // retried at the next start.
        all.addAll(unloaded);
        storage.save(all);
    }

    private static class_1928 buildGameRules(Map<String, String> overrides) {
        // An empty map yields default rules. Otherwise each override is stored as a string tag and
        // the rules are built from that tag.
        if (overrides.isEmpty()) return new class_1928();
        class_2487 tag = new class_2487();
        overrides.forEach(tag::method_10582);
        return new class_1928(new Dynamic<>(class_2509.field_11560, tag));
    }

    private static final class CustomServerLevel extends class_3218 {
        CustomServerLevel(
            MinecraftServer server,
            Executor executor,
            class_32.class_5143 storage,
            class_5268 data,
            class_5321<class_1937> key,
            class_5363 stem,
            class_3949 listener,
            boolean debug,
            long biomeZoomSeed,
            List<class_5304> spawners,
            boolean tickTime,
            @Nullable class_8565 seq
        ) {
            super(
                server,
                executor,
                storage,
                data,
                key,
                stem,
                listener,
                debug,
                biomeZoomSeed,
                spawners,
                tickTime,
                seq
            );
        }

        /**
         * A seed in SEED_OVERRIDES for this level's key takes precedence. Without one, the value
         * from super is returned.
         */
        @Override public long method_8412() {
            Long s = SEED_OVERRIDES.get(method_27983());
            return s != null ? s : super.method_8412();
        }

        public class_2802 method_8398() { return super.method_14178(); }
        public class_6756 method_8405() { return super.method_14179(); }
        public class_6756 method_8397() { return super.method_14196(); }
        public class_2791 method_8392(int chunkX, int chunkZ) { return super.method_8497(chunkX, chunkZ); }
        public class_269 method_8428() { return super.method_14170(); }
    }
}
