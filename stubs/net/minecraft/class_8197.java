// Stand-in for Minecraft 1.21 (the host): MultiNoiseBiomeSourceParameterList. A plain stand-in, not the real game.
package net.minecraft;

/** A biome parameter list preset, named by its key. */
public record class_8197(String name) {
}
