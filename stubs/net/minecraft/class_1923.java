// Stand-in for Minecraft 1.21 (the host): ChunkPos. A plain stand-in, not the real game.
package net.minecraft;

/** A chunk position. */
public record class_1923(int x, int z) {
    public class_1923(class_2338 pos) {
        this(pos.method_10263() >> 4, pos.method_10260() >> 4);
    }
}
