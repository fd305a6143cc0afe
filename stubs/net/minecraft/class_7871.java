// Stand-in for Minecraft 1.21 (the host): HolderGetter. A plain stand-in, not the real game.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Looks up registered values by key. */
public final class class_7871<T> {

    private final Map<class_5321<T>, T> values = new HashMap<>();

    public class_7871<T> register(class_5321<T> key, T value) {
        values.put(key, value);
        return this;
    }

    public class_6880<T> method_46747(class_5321<T> key) {
        T value = values.get(key);
        if (value == null) throw new IllegalStateException("Missing registry element " + key);
        return new class_6880<>(value);
    }
}
