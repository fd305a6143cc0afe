// Stand-in for Minecraft 1.21 (the host): BiomeManager. A plain stand-in, not the real game.
package net.minecraft;

/** Biome lookups; only the seed scrambling is used. */
public final class class_4543 {

    private class_4543() {
    }

    /** Scrambles the world seed into the seed used for biome zoom. */
    public static long method_27984(long seed) {
        long h = seed * 0x9E3779B97F4A7C15L;
        return h ^ (h >>> 31);
    }
}
