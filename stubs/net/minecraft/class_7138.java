// Stand-in for Minecraft 1.21 (the host): RandomState. A plain stand-in, not the real game.
package net.minecraft;

/** RandomState; only passed around by the code that uses it. */
public final class class_7138 {
}
