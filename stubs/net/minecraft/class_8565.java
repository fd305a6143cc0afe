// Stand-in for Minecraft 1.21 (the host): RandomSequences. A plain stand-in, not the real game.
package net.minecraft;

/** RandomSequences; only passed around by the code that uses it. */
public final class class_8565 {
}
