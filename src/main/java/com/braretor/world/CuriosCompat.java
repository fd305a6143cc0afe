package com.braretor.world;

import com.braretor.BrareTor;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Optional;

import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * Reflection shim around the Curios API. Curio slots (rings,
 * necklaces, etc.) are tracked per living entity by Curios through
 * {@code CuriosApi.getCuriosInventory(LivingEntity)}; they're not
 * part of the vanilla player inventory or ender chest.
 *
 * <p>This class avoids a hard compile-time dependency on Curios so
 * BrareTor still loads cleanly on servers that don't have
 * Curios installed. If Curios is absent the methods become no-ops
 * and {@link #isLoaded()} returns {@code false}; callers can use
 * that to skip work.
 *
 * <p>The plumbing uses four Curios API entry points:
 * <ul>
 *   <li>{@code CuriosApi.getCuriosInventory(LivingEntity)} — returns
 *       {@code Optional<ICuriosItemHandler>}.</li>
 *   <li>{@code ICuriosItemHandler.writeTag()} — returns the whole
 *       inventory as a NBT tag.</li>
 *   <li>{@code ICuriosItemHandler.readTag(Tag)} — restores into the
 *       handler.</li>
 *   <li>{@code ICuriosItemHandler.getCurios()} — used to empty every
 *       slot for {@link #clear} and for loading a {@code null} blob.</li>
 * </ul>
 */
public final class CuriosCompat {

    private static final boolean LOADED;

    // Reflection handles, resolved once at class-init.
    private static final Method GET_INVENTORY;   // CuriosApi.getCuriosInventory(LivingEntity)
    private static final Method WRITE_TAG;       // ICuriosItemHandler.writeTag()
    private static final Method READ_TAG;        // ICuriosItemHandler.readTag(Tag)
    private static final Method GET_CURIOS;      // ICuriosItemHandler.getCurios()

    static {
        boolean loaded = false;
        Method getInv = null, writeTag = null, readTag = null, getCurios = null;
        try {
            Class<?> api = Class.forName("top.theillusivec4.curios.api.CuriosApi");
            Class<?> handler = Class.forName("top.theillusivec4.curios.api.type.capability.ICuriosItemHandler");
            getInv = api.getMethod("getCuriosInventory", LivingEntity.class);
            writeTag = handler.getMethod("writeTag");
            readTag = handler.getMethod("readTag", Tag.class);
            getCurios = handler.getMethod("getCurios");
            loaded = true;
            BrareTor.LOGGER.info("[Curios] detected — inventory swaps will include curio slots.");
        } catch (ClassNotFoundException ignored) {
            // not installed; quiet.
        } catch (NoSuchMethodException e) {
            // installed but the API has changed shape — log so we
            // notice during upgrades but don't crash the mod.
            BrareTor.LOGGER.warn("[Curios] installed but API signatures don't match what BrareTor expects: {}. Curio slots will NOT be swapped between worlds.", e.getMessage());
        } catch (Throwable t) {
            // Catching Throwable also covers linkage errors, so a broken Curios install cannot
            // fail this class's initialisation.
            BrareTor.LOGGER.warn("[Curios] unexpected error during detection: {}", t.toString());
        }
        // Assigned once after the try, so LOADED is true only when all four handles resolved.
        // Every public method checks LOADED first, so a handle is never used after a partial
        // lookup.
        LOADED = loaded;
        GET_INVENTORY = getInv;
        WRITE_TAG = writeTag;
        READ_TAG = readTag;
        GET_CURIOS = getCurios;
    }

    /**
     * Static utility only; never instantiated.
     */
    private CuriosCompat() {}

    public static boolean isLoaded() {
        return LOADED;
    }

    /** Serialise the player's full Curios inventory into a single NBT
     *  tag. Returns {@code null} when Curios is absent, the player
     *  has no Curios handler attached, or serialisation fails. */
    @Nullable
    public static Tag save(ServerPlayer player) {
        // Returns the same null as a missing handler, so callers cannot tell the two cases apart.
        if (!LOADED) return null;
        try {
            Object handler = resolveHandler(player);
            if (handler == null) return null;
            // A result that is not a Tag throws ClassCastException, which the catch below turns
            // into a null return.
            return (Tag) WRITE_TAG.invoke(handler);
        } catch (Throwable t) {
            BrareTor.LOGGER.error("Curios save failed for {}: {}", player.getName().getString(), t.getMessage());
            return null;
        }
    }

    /** Restore a previously-saved Curios blob into the player. Passing
     *  a {@code null} blob empties all slots instead. */
    public static void load(ServerPlayer player, @Nullable Tag tag) {
        if (!LOADED) return;
        try {
            Object handler = resolveHandler(player);
            if (handler == null) return;
            // A null tag empties the slots instead of doing nothing. A null returned by save() and
            // passed back here therefore clears the player's curios.
            if (tag == null) {
                clearAllSlots(handler);
            } else {
                READ_TAG.invoke(handler, tag);
            }
        } catch (Throwable t) {
            BrareTor.LOGGER.error("Curios load failed for {}: {}", player.getName().getString(), t.getMessage());
        }
    }

    /** Empty every Curios slot for the player. */
    public static void clear(ServerPlayer player) {
        if (!LOADED) return;
        try {
            Object handler = resolveHandler(player);
            if (handler == null) return;
            clearAllSlots(handler);
        } catch (Throwable t) {
            BrareTor.LOGGER.error("Curios clear failed for {}: {}", player.getName().getString(), t.getMessage());
        }
    }

    /* ----------------------------------------------------------------
     * Internal helpers
     * ---------------------------------------------------------------- */

    /** Resolve the inner ICuriosItemHandler from the player. Returns
     *  null when the entity has no Curios capability attached. */
    @Nullable
    private static Object resolveHandler(ServerPlayer player) throws Exception {
        // The first argument is null because getCuriosInventory is static. The result is checked
        // with instanceof because its type is unknown at compile time; anything other than an
        // Optional counts as no handler.
        Object optional = GET_INVENTORY.invoke(null, player);
        if (optional instanceof Optional<?> opt) {
            return opt.orElse(null);
        }
        return null;
    }

    /** Iterate every registered curios slot and clear its handler.
     *  Each slot's stacks handler has both the regular stacks and
     *  cosmetic stacks — clear both. */
    private static void clearAllSlots(Object handler) throws Exception {
        Object curiosMap = GET_CURIOS.invoke(handler);
        // A result that is not a Map leaves every slot untouched and raises no error.
        if (!(curiosMap instanceof Map<?, ?> map)) return;
        for (Object valueHandler : map.values()) {
            // Null map values are skipped rather than treated as a failure.
            if (valueHandler == null) continue;
            // Both the regular and cosmetic stack containers expose
            // getSlots() and setStackInSlot(int, ItemStack); we reflect
            // on each entry rather than depending on a concrete type.
            Class<?> valueHandlerClass = valueHandler.getClass();
            // The handler providing raw stacks exposes getStacks() /
            // getCosmeticStacks()
            Method getStacks = valueHandlerClass.getMethod("getStacks");
            Object stacks = getStacks.invoke(valueHandler);
            clearItemHandler(stacks);
            // Methods are looked up on each entry's runtime class. A missing method throws, which
            // aborts the loop, and slots cleared before that stay cleared.
            Method getCosmetic = valueHandlerClass.getMethod("getCosmeticStacks");
            Object cosmeticStacks = getCosmetic.invoke(valueHandler);
            clearItemHandler(cosmeticStacks);
        }
    }

    /** Reflectively clear an item handler by setting every slot to
     *  empty. Used inside {@link #clearAllSlots}. */
    private static void clearItemHandler(Object handler) throws Exception {
        if (handler == null) return;
        Class<?> hClass = handler.getClass();
        // The boxed Integer from getSlots() is unboxed here. The count is read once, so a slot
        // count of 0 clears nothing.
        int slots = (int) hClass.getMethod("getSlots").invoke(handler);
        Method setStackInSlot = hClass.getMethod("setStackInSlot", int.class, ItemStack.class);
        for (int i = 0; i < slots; i++) {
            // Slots are overwritten with ItemStack.EMPTY one at a time; an exception midway leaves
            // the earlier slots already emptied.
            setStackInSlot.invoke(handler, i, ItemStack.EMPTY);
        }
    }
}
