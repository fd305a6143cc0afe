// Stand-in for Trinkets (another mod): small working replacement, not the real Trinkets.
package dev.emi.trinkets.api;

import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.class_1309;
import net.minecraft.class_3222;

/** Hands out the trinket component of each player. */
public final class TrinketsApi {

    private static final Map<class_1309, TrinketComponent> COMPONENTS = new WeakHashMap<>();

    private TrinketsApi() {
    }

    public static synchronized Optional<TrinketComponent> getTrinketComponent(class_1309 entity) {
        if (!(entity instanceof class_3222)) return Optional.empty();
        return Optional.of(COMPONENTS.computeIfAbsent(entity, e -> new TrinketComponent()));
    }
}
