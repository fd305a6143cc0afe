package com.braretor.world;

import com.braretor.BrareTor;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_1263;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2520;
import net.minecraft.class_3222;
import net.minecraft.class_7225;

import org.jetbrains.annotations.Nullable;

/**
 * Reflective compatibility shim for {@code dev.emi.trinkets.api.TrinketsApi}.
 *
 * <p>Trinket slots live in a component outside the vanilla inventory, so
 * their data is saved, restored and cleared here alongside the per-world
 * inventory swaps.</p>
 *
 * <p>We use a reflective call instead of a compile-time dependency so:</p>
 * <ul>
 *   <li>Worlds without Trinkets pay zero cost (one boolean check).</li>
 *   <li>A Trinkets API change breaks the calls at runtime (logged)
 *       instead of crashing at class load.</li>
 * </ul>
 *
 * <p>Every public method here returns the equivalent "no Trinkets" behavior
 * (a no-op, or {@code null} from the save path) when Trinkets isn't
 * loaded, so callers don't need to pre-check {@link #isLoaded()}.</p>
 */
public final class TrinketsCompat {
    private TrinketsCompat() {}

    private static final boolean LOADED;
    private static final Method GET_COMPONENT;
    private static final Method WRITE_TO_NBT;
    private static final Method READ_FROM_NBT;
    private static final Method GET_INVENTORY;

    static {
        boolean loaded = false;
        Method getComp = null;
        Method write = null;
        Method read = null;
        Method getInv = null;
        try {
            // Both class lookups come first. A missing class is the normal not-installed case and
            // reaches the silent catch before any method lookup.
            Class<?> api = Class.forName("dev.emi.trinkets.api.TrinketsApi");
            Class<?> component = Class.forName("dev.emi.trinkets.api.TrinketComponent");
            getComp = api.getMethod("getTrinketComponent", class_1309.class);
            write = component.getMethod(
                    "writeToNbt", class_2487.class,
                    class_7225.class_7874.class);
            read = component.getMethod(
                    "readFromNbt", class_2487.class,
                    class_7225.class_7874.class);
            getInv = component.getMethod("getInventory");
            // Set only after all four methods have resolved, so LOADED being true means none of
            // the Method fields is null.
            loaded = true;
            BrareTor.LOGGER.info("[Trinkets] detected — inventory swaps will include trinket slots.");
        } catch (ClassNotFoundException ignored) {
            // Trinkets not installed; common case, no log.
        } catch (NoSuchMethodException nsme) {
            BrareTor.LOGGER.warn(
                    "[Trinkets] installed but API signatures don't match what BrareTor expects: {}. "
                    + "Trinket slots will NOT be swapped between worlds.", nsme.getMessage());
        } catch (Throwable t) {
            // Any other failure during detection is logged, not rethrown.
            BrareTor.LOGGER.warn("[Trinkets] unexpected error during detection: {}", t.toString());
        }
        // The static finals are assigned once, from locals, because a final can't be assigned both
        // in the try and again in a catch.
        LOADED = loaded;
        GET_COMPONENT = getComp;
        WRITE_TO_NBT = write;
        READ_FROM_NBT = read;
        GET_INVENTORY = getInv;
    }

    public static boolean isLoaded() { return LOADED; }

    /**
     * Serialize the player's Trinkets component to NBT. Returns {@code null}
     * if Trinkets isn't installed, the player doesn't have a component, or
     * serialization threw. Callers can stash the value and {@link #load}
     * it back later.
     */
    @Nullable
    public static class_2520 save(class_3222 player) {
        if (!LOADED) return null;
        // Any failure, including one thrown inside Trinkets and wrapped by invoke, is logged and
        // becomes null, so the caller carries on without trinket data.
        try {
            Object component = resolveComponent(player);
            if (component == null) return null;
            // A fresh compound on every call, so each returned snapshot is independent of earlier
            // ones.
            class_2487 tag = new class_2487();
            WRITE_TO_NBT.invoke(component, tag, player.method_56673());
            return tag;
        } catch (Throwable t) {
            BrareTor.LOGGER.error(
                    "Trinkets save failed for {}: {}", player.method_5477().getString(), t.getMessage());
            return null;
        }
    }

    /**
     * Restore the player's Trinkets component from a tag saved earlier by
     * {@link #save}. If {@code tag} isn't a compound (e.g. {@code null}),
     * clears every trinket slot instead.
     */
    public static void load(class_3222 player, @Nullable class_2520 tag) {
        if (!LOADED) return;
        try {
            Object component = resolveComponent(player);
            if (component == null) return;
            if (tag instanceof class_2487 compound) {
                READ_FROM_NBT.invoke(component, compound, player.method_56673());
            } else {
                // No saved data for the destination — empty the slots.
                clearAllSlots(component);
            }
        } catch (Throwable t) {
            BrareTor.LOGGER.error(
                    "Trinkets load failed for {}: {}", player.method_5477().getString(), t.getMessage());
        }
    }

    /**
     * Clear the player's trinket slots without producing a save snapshot.
     */
    public static void clear(class_3222 player) {
        if (!LOADED) return;
        try {
            Object component = resolveComponent(player);
            if (component == null) return;
            clearAllSlots(component);
        } catch (Throwable t) {
            BrareTor.LOGGER.error(
                    "Trinkets clear failed for {}: {}", player.method_5477().getString(), t.getMessage());
        }
    }

    @Nullable
    private static Object resolveComponent(class_3222 player) throws Exception {
        Object optional = GET_COMPONENT.invoke(null, player);
        // A result that isn't an Optional is treated the same as a player without a component.
        if (optional instanceof Optional<?> opt) {
            return opt.orElse(null);
        }
        return null;
    }

    /**
     * Walk every (group, slot) entry in the component's inventory map and
     * set every slot of each trinket inventory to the empty stack.
     */
    private static void clearAllSlots(Object component) throws Exception {
        Object inventory = GET_INVENTORY.invoke(component);
        // An inventory that isn't a map of maps is left untouched instead of failing. Unexpected
        // entries are skipped one by one.
        if (!(inventory instanceof Map<?, ?> groupMap)) return;
        for (Object groupValue : groupMap.values()) {
            if (!(groupValue instanceof Map<?, ?> slotMap)) continue;
            for (Object trinketInv : slotMap.values()) {
                if (trinketInv == null) continue;
                if (!(trinketInv instanceof class_1263 container)) continue;
                // Bounded by each container's own size, so groups with any number of slots are
                // fully cleared.
                for (int i = 0; i < container.method_5439(); i++) {
                    container.method_5447(i, class_1799.field_8037);
                }
            }
        }
    }
}
