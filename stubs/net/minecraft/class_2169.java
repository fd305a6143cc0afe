// Stand-in for Minecraft 1.21 (the host): TheEndBiomeSource. A plain stand-in, not the real game.
package net.minecraft;

/** The end biome source. */
public final class class_2169 extends class_1966 {

    private final class_7871<class_1959> biomes;

    private class_2169(class_7871<class_1959> biomes) {
        this.biomes = biomes;
    }

    public static class_2169 method_46680(class_7871<class_1959> biomes) {
        return new class_2169(biomes);
    }
}
