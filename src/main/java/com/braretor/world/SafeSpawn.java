package com.braretor.world;

import net.minecraft.class_2338;
import net.minecraft.class_2874;
import net.minecraft.class_2902;
import net.minecraft.class_3218;

/**
 * Finds a spawn position at the world's shared spawn column. In dimensions
 * with a ceiling the column is scanned for a non-air block with two air
 * blocks above it; elsewhere the heightmap is used.
 */
public final class SafeSpawn {
    private SafeSpawn() {}

    public static class_2338 find(class_3218 level) {
        class_2338 shared = level.method_43126();
        int x = shared.method_10263();
        int z = shared.method_10260();

        // Load the chunk so block and heightmap queries see generated data.
        level.method_8497(x >> 4, z >> 4);

        class_2874 dt = level.method_8597();
        if (dt.comp_644()) {
            // Ceilinged dimensions: scan up from the bottom for the first
            // non-air block with two air blocks of head room above it.
            int min = level.method_31607() + 1;
            int max = dt.comp_653() - 2;
            for (int y = min; y < max; y++) {
                class_2338 p = new class_2338(x, y, z);
                if (!level.method_8320(p).method_26215()
                        && level.method_8320(p.method_10084()).method_26215()
                        && level.method_8320(p.method_10086(2)).method_26215()) {
                    // Returns the first air block above the solid one.
                    return p.method_10084();
                }
            }
            // Fixed fallback when no y in the range qualifies.
            return new class_2338(x, 64, z);
        }

        int y = level.method_8624(class_2902.class_2903.field_13203, x, z);
        return new class_2338(x, y, z);
    }
}
