// Stand-in for Minecraft 1.21 (the host): ChunkGeneratorStructureState. A plain stand-in, not the real game.
package net.minecraft;

/** ChunkGeneratorStructureState; only passed around by the code that uses it. */
public record class_7869(long seed) {
}
