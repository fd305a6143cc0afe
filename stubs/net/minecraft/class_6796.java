// Stand-in for Minecraft 1.21 (the host): PlacedFeature. A plain stand-in, not the real game.
package net.minecraft;

/** A placed feature, only passed around. */
public final class class_6796 {
}
