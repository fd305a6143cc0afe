// Stand-in for Minecraft 1.21 (the host): NbtOps. A plain stand-in, not the real game.
package net.minecraft;

import com.mojang.serialization.DynamicOps;

import java.util.Optional;

/** Reads NBT values for Dynamic. */
public final class class_2509 implements DynamicOps<class_2520> {
    public static final class_2509 field_11560 = new class_2509();

    private class_2509() {
    }

    @Override
    public Optional<String> getString(class_2520 input, String key) {
        return input instanceof class_2487 c && c.method_10573(key, 8) ? Optional.of(c.method_10558(key)) : Optional.empty();
    }
}
