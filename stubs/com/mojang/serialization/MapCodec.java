// Stand-in for Mojang's DataFixerUpper (com.mojang.serialization): as far as the callers go, not the real library.
package com.mojang.serialization;

/** Names the serialized form of a type; the stand-in only keeps the name. */
public final class MapCodec<A> {

    private final String name;

    public MapCodec(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "MapCodec[" + name + "]";
    }
}
