// Stand-in for Minecraft 1.21 (the host): BiomeSource. A plain stand-in, not the real game.
package net.minecraft;

/** Where a generator takes its biomes from. */
public abstract class class_1966 {
}
