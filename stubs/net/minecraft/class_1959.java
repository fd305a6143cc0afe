// Stand-in for Minecraft 1.21 (the host): Biome. A plain stand-in, not the real game.
package net.minecraft;

/** A biome; the stand-in generates no biome-dependent content. */
public final class class_1959 {
}
