// Stand-in for Minecraft 1.21 (the host): Heightmap. A plain stand-in, not the real game.
package net.minecraft;

/** Heightmaps. */
public final class class_2902 {

    private class_2902() {
    }

    /** Heightmap types. */
    public enum class_2903 {
        field_13203
    }
}
