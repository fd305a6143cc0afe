// Stand-in for Minecraft 1.21 (the host): Holder. A plain stand-in, not the real game.
package net.minecraft;

/** Holds a registered value. */
public record class_6880<T>(T value) {
}
