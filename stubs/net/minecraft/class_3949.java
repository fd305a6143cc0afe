// Stand-in for Minecraft 1.21 (the host): ChunkProgressListener. A plain stand-in, not the real game.
package net.minecraft;

/** Reports chunk loading progress around a spawn, within a radius. */
public record class_3949(int radius) {
}
