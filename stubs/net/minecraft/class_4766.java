// Stand-in for Minecraft 1.21 (the host): MultiNoiseBiomeSource. A plain stand-in, not the real game.
package net.minecraft;

/** Biome source built from a parameter list preset. */
public final class class_4766 extends class_1966 {

    private final class_6880<class_8197> preset;

    private class_4766(class_6880<class_8197> preset) {
        this.preset = preset;
    }

    public static class_4766 method_49503(class_6880<class_8197> preset) {
        return new class_4766(preset);
    }
}
