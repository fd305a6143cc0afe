// Stand-in for Minecraft 1.21 (the host): DimensionType. A plain stand-in, not the real game.
package net.minecraft;

/** A dimension type: sky light, ceiling, lowest Y, height and logical height. */
public record class_2874(boolean comp_643, boolean comp_644, int comp_651, int comp_652, int comp_653) {
}
