// Stand-in for Minecraft 1.21 (the host): Blender. A plain stand-in, not the real game.
package net.minecraft;

/** Blender; only passed around by the code that uses it. */
public final class class_6748 {
}
