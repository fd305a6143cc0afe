// Stand-in for Minecraft 1.21 (the host): ClientboundSetBorderLerpSizePacket. A plain stand-in, not the real game.
package net.minecraft;

/** Tells a client the border is changing size. */
public record class_5896(double size, double target, long time) implements class_2596<Object> {
    public class_5896(class_2784 border) {
        this(border.method_11965(), border.method_11954(), border.method_11962());
    }
}
