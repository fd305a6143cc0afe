// Stand-in for Minecraft 1.21 (the host): Packet. A plain stand-in, not the real game.
package net.minecraft;

/** A packet sent to a client. */
public interface class_2596<T> {
}
