// Stand-in for Minecraft 1.21 (the host): ClientboundSetBorderCenterPacket. A plain stand-in, not the real game.
package net.minecraft;

/** Tells a client the border center. */
public record class_5895(double centerX, double centerZ) implements class_2596<Object> {
    public class_5895(class_2784 border) {
        this(border.method_11964(), border.method_11980());
    }
}
