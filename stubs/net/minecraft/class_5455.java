// Stand-in for Minecraft 1.21 (the host): RegistryAccess. A plain stand-in, not the real game.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** The server's registries, holding the vanilla entries the generators are built from. */
public final class class_5455 implements class_7225.class_7874 {

    private final Map<class_5321<?>, class_7871<?>> lookups = new HashMap<>();

    public class_5455() {
        lookups.put(class_7924.field_41241, new class_7871<class_2874>()
                .register(class_7134.field_37666, new class_2874(true, false, -64, 384, 384))
                .register(class_7134.field_37667, new class_2874(false, true, 0, 256, 128))
                .register(class_7134.field_37668, new class_2874(false, false, 0, 256, 256)));
        lookups.put(class_7924.field_41243, new class_7871<class_5284>()
                .register(class_5284.field_26355, new class_5284(-64, 384, 63, Integer.MAX_VALUE))
                .register(class_5284.field_26357, new class_5284(0, 128, 31, 123))
                .register(class_5284.field_26358, new class_5284(0, 128, 60, Integer.MAX_VALUE)));
        lookups.put(class_7924.field_43089, new class_7871<class_8197>()
                .register(class_8198.field_42992, new class_8197("overworld"))
                .register(class_8198.field_42991, new class_8197("nether")));
        // The biome, structure set and placed feature registries are left empty in this stub,
        // unlike the game, whose registries hold all vanilla entries of each.
        lookups.put(class_7924.field_41236, new class_7871<class_1959>());
        lookups.put(class_7924.field_41248, new class_7871<class_7059>());
        lookups.put(class_7924.field_41245, new class_7871<class_6796>());
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> class_7871<T> method_46762(class_5321<? extends class_2378<T>> registry) {
        class_7871<T> lookup = (class_7871<T>) lookups.get(registry);
        if (lookup == null) throw new IllegalStateException("Missing registry " + registry);
        return lookup;
    }
}
