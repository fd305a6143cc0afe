// Stand-in for Mojang's DataFixerUpper (com.mojang.serialization): as far as the callers go, not the real library.
package com.mojang.serialization;

import java.util.Optional;

/** Reads values out of one serialized format. */
public interface DynamicOps<T> {

    /** The string stored under {@code key} in the map {@code input}, if any. */
    Optional<String> getString(T input, String key);
}
