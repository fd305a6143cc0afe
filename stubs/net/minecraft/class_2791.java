// Stand-in for Minecraft 1.21 (the host): ChunkAccess. A plain stand-in, not the real game.
package net.minecraft;

/** A generated chunk: its position and the structure starts placed in it. */
public class class_2791 {
    public final class_1923 pos;
    public int structureStarts;

    public class_2791(class_1923 pos) {
        this.pos = pos;
    }
}
