// Stand-in for Minecraft 1.21 (the host): StructureManager. A plain stand-in, not the real game.
package net.minecraft;

/** StructureManager; only passed around by the code that uses it. */
public final class class_5138 {
}
