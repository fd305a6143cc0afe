// Stand-in for Minecraft 1.21 (the host): ClientboundSetBorderWarningDistancePacket. A plain stand-in, not the real game.
package net.minecraft;

/** Tells a client the border warning distance. */
public record class_5899(int warningBlocks) implements class_2596<Object> {
    public class_5899(class_2784 border) {
        this(border.method_11972());
    }
}
