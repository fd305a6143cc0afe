// Stand-in for Minecraft 1.21 (the host): ClientboundSetBorderWarningDelayPacket. A plain stand-in, not the real game.
package net.minecraft;

/** Tells a client the border warning time. */
public record class_5898(int warningTime) implements class_2596<Object> {
    public class_5898(class_2784 border) {
        this(border.method_11956());
    }
}
