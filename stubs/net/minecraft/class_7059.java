// Stand-in for Minecraft 1.21 (the host): StructureSet. A plain stand-in, not the real game.
package net.minecraft;

/** A structure set, only passed around. */
public final class class_7059 {
}
