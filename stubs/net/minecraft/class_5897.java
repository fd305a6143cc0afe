// Stand-in for Minecraft 1.21 (the host): ClientboundSetBorderSizePacket. A plain stand-in, not the real game.
package net.minecraft;

/** Tells a client the border size. */
public record class_5897(double size) implements class_2596<Object> {
    public class_5897(class_2784 border) {
        this(border.method_11954());
    }
}
