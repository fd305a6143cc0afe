// Stand-in for Minecraft 1.21 (the host): ChunkProgressListenerFactory. A plain stand-in, not the real game.
package net.minecraft;

/** Makes progress listeners. */
@FunctionalInterface
public interface class_3950 {
    class_3949 create(int radius);
}
