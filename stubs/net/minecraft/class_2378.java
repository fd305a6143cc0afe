// Stand-in for Minecraft 1.21 (the host): Registry. A plain stand-in, not the real game.
package net.minecraft;

/** A registry; only used as the type behind registry keys. */
public interface class_2378<T> {
}
