// Stand-in for Minecraft 1.21 (the host): FlatLayerInfo. A plain stand-in, not the real game.
package net.minecraft;

/** A layer of a flat world: height and block. */
public record class_3229(int height, class_2248 block) {
}
