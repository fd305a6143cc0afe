package com.braretor.world;

import com.braretor.BrareTor;
import com.braretor.util.ReflectionHelper;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

/**
 * Server-side player hooks for custom dimensions.
 *
 * <ul>
 *   <li>On death in our dimension → remember the dimension key. On
 *       respawn → if the dimension still exists and isn't where the
 *       player currently is, place them at a safe spawn in it.</li>
 * </ul>
 */
public final class PlayerHooks {

    /**
     * Holds only static hooks and per-player maps, so it is never instantiated.
     */
    private PlayerHooks() {}

    /** Per-player pending respawn destination, captured at death. */
    private static final Map<UUID, class_5321<class_1937>> DEATH_DIMS = new ConcurrentHashMap<>();

    /** Last-known dimension/position for every player, refreshed each server tick.
     *  Lets us persist accurate positions at change-world time, after the
     *  player has already been moved. */
    private static final class LastKnown {
        class_5321<class_1937> dim;
        double x;
        double y;
        double z;
        float yaw;
        float pitch;
    }
    /**
     * One mutable entry per online player. It is created on that player's first tick and
     * overwritten in place after that. Logout and clearAll remove it.
     */
    private static final Map<UUID, LastKnown> LAST_KNOWN = new ConcurrentHashMap<>();

    /** Cheap end-of-tick refresh of {@link #LAST_KNOWN}. */
    public static void onServerTickEnd(MinecraftServer server) {
        for (class_3222 player : server.method_3760().method_14571()) {
            LastKnown prev = LAST_KNOWN.get(player.method_5667());
            if (prev == null) {
                prev = new LastKnown();
                LAST_KNOWN.put(player.method_5667(), prev);
            }
            // The dimension is stored with the coordinates so onChangedWorld can check that the
            // snapshot belongs to the world being left.
            prev.dim = player.method_51469().method_27983();
            prev.x = player.method_23317();
            prev.y = player.method_23318();
            prev.z = player.method_23321();
            prev.yaw = player.method_36454();
            prev.pitch = player.method_36455();
        }
    }

    /** Drops all per-player tracking state. */
    public static void clearAll() {
        DEATH_DIMS.clear();
        LAST_KNOWN.clear();
    }

    /**
     * Records the death dimension of a player who died in a custom world,
     * so {@link #onRespawn} can send them back there.
     */
    public static void onDeath(class_1309 entity) {
        if (!(entity instanceof class_3222 player)) return;
        class_5321<class_1937> dim = player.method_51469().method_27983();
        // Only dimensions in the braretor namespace are recorded. A death anywhere else leaves no
        // pending redirect, so the vanilla respawn stands.
        if (!dim.method_29177().method_12836().equals("braretor")) return;
        DEATH_DIMS.put(player.method_5667(), dim);
    }

    /**
     * Lets the world manager set up the player's current custom dimension
     * on login.
     */
    public static void onLoggedIn(class_3222 player) {
        WorldManager.get().onPlayerLogin(player);
    }

    /**
     * Sends a respawning player to a safe spot in the custom dimension they
     * died in, if it still exists and they aren't already there.
     */
    public static void onRespawn(class_3222 player) {
        // The entry is removed rather than read, so one death triggers at most one redirect. A
        // later death in a vanilla world can't reuse it.
        class_5321<class_1937> deathDim = DEATH_DIMS.remove(player.method_5667());
        if (deathDim == null) return;
        if (player.method_51469().method_27983().equals(deathDim)) return; // already in target
        MinecraftServer server = player.field_13995;
        class_3218 target = server.method_3847(deathDim);
        if (target == null) return; // dim deleted while dead — keep the vanilla respawn
        class_2338 spawn = SafeSpawn.find(target);
        // The +0.5 centres the player on the block column. For example, spawn block (10, 64, -3)
        // becomes (10.5, 64, -2.5). Y stays on the block's own level.
        WorldManager.runManaged(() ->
                player.method_14251(target,
                        spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5,
                        player.method_36454(), player.method_36455()));
    }

    /**
     * Called after a player changed dimension by means other than our own
     * teleports. Saves the source position and lets the world manager
     * react to the change.
     */
    public static void onChangedWorld(class_3222 player, class_3218 from, class_3218 to) {
        // Skip our own teleports — WorldManager handles those itself.
        if (WorldManager.isManagedTeleport()) return;
        // Skip while a death-respawn redirect is pending.
        if (DEATH_DIMS.containsKey(player.method_5667())) return;
        WorldManager wm = WorldManager.get();
        if (!wm.isActive()) return;
        // Save the player's last-known position in the SOURCE world so they
        // return to where they came from. Uses LAST_KNOWN (refreshed each
        // server tick by onServerTickEnd) because by the time onChangedWorld
        // fires, the player's coordinates already point at the destination.
        LastKnown prev = LAST_KNOWN.get(player.method_5667());
        // Save only if the snapshot was taken in the source world. With no tick yet, or a stale
        // dimension, nothing is saved rather than a position from some other world.
        if (prev != null && prev.dim != null && prev.dim.equals(from.method_27983())) {
            PlayerPositions.saveAt(player.method_5667(), prev.dim,
                    new PlayerPositions.Position(prev.x, prev.y, prev.z, prev.yaw, prev.pitch));
        }
        wm.afterExternalDimensionChange(
                player,
                from.method_27983(),
                to.method_27983());
    }

    /**
     * Called on logout. Drops per-player tracking and, for players in a
     * custom dimension, saves their inventory bucket and records the
     * dimension they logged out in.
     */
    public static void onLoggedOut(class_3222 player) {
        // The player is no longer on the server, so their tracking state
        // would only be stale leftovers.
        DEATH_DIMS.remove(player.method_5667());
        LAST_KNOWN.remove(player.method_5667());
        class_5321<class_1937> dimKey = player.method_51469().method_27983();
        class_2960 dimId = dimKey.method_29177();
        // Players logging out outside the braretor namespace have no bucket save or logout record
        // here.
        if (!dimId.method_12836().equals("braretor")) return;
        String bucket = InventoryStore.bucketFor(dimId, WorldConfig.get(dimId).sharedInventory());
        // Stash any inventory the player was carrying in, then save their
        // current state to the bucket.
        InventoryStore.stashCarried(player);
        InventoryStore.saveBucket(player, bucket);
        OfflinePlayers.recordLogout(player.method_5667(), dimId);
    }

    /** Ticks counted since the last periodic flush of dirty state. */
    private static int positionFlushTicks = 0;

    /**
     * Server-tick hook: flushes dirty position/return data every 200 ticks
     * and ticks every runtime-created custom level.
     */
    public static void onServerTickPre(MinecraftServer server) {
        // Periodic dump of dirty per-player state. Cheap when not dirty
        // (flushIfDirty no-ops). The shutdown path persists the latest
        // anyway.
        if (++positionFlushTicks >= 200) {
            // Reset before flushing. At the standard 20 ticks per second, a flush is attempted
            // every 10 seconds.
            positionFlushTicks = 0;
            PlayerPositions.flushIfDirty();
            ReturnPoints.flushIfDirty();
        }

        // Each custom level is ticked in its own catch so a failure in one
        // is logged instead of aborting the whole pass.
        Map<class_5321<class_1937>, class_3218> levels = ReflectionHelper.getLevels(server);
        for (Map.Entry<class_5321<class_1937>, class_3218> entry : levels.entrySet()) {
            // Only levels created at runtime are ticked here.
            if (!WorldManager.isRuntimeCreated(entry.getKey())) continue;
            // Throwable rather than Exception, so Errors raised while ticking one level are also
            // logged and the loop moves on to the next level.
            try {
                entry.getValue().method_18765(() -> true);
            } catch (Throwable t) {
                BrareTor.LOGGER.error("Error ticking custom level {}", entry.getKey().method_29177(), t);
            }
        }
    }
}
