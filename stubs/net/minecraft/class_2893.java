// Stand-in for Minecraft 1.21 (the host): GenerationStep. A plain stand-in, not the real game.
package net.minecraft;

/** Generation steps. */
public final class class_2893 {

    private class_2893() {
    }

    /** Carving steps. */
    public enum class_2894 {
        AIR, LIQUID
    }
}
