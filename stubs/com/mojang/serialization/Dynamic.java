// Stand-in for Mojang's DataFixerUpper (com.mojang.serialization): as far as the callers go, not the real library.
package com.mojang.serialization;

import java.util.Optional;

/** A serialized value together with the ops that read it. */
public final class Dynamic<T> {

    private final DynamicOps<T> ops;
    private final T value;

    public Dynamic(DynamicOps<T> ops, T value) {
        this.ops = ops;
        this.value = value;
    }

    public Optional<String> getString(String key) {
        return ops.getString(value, key);
    }
}
