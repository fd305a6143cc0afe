/*
 * Holds spawn coordinates and a yaw, built from a block position and convertible back to one.
 */
package com.braretor.world;

import net.minecraft.class_2338;

/** Immutable spawn location. */
public record SpawnPoint(double x, double y, double z, float yaw) {
    public static SpawnPoint of(class_2338 pos, float yaw) {
        // Adding 0.5 centres x and z, so block (3, 70, -2) gives (3.5, 70, -1.5).
        return new SpawnPoint(pos.method_10263() + 0.5, pos.method_10264(),
                pos.method_10260() + 0.5, yaw);
    }

    public class_2338 toBlockPos() {
        return class_2338.method_49637(x, y, z);
    }
}
