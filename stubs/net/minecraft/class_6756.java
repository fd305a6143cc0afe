// Stand-in for Minecraft 1.21 (the host): LevelTicks (scheduled block or fluid ticks). A plain stand-in, not the real game.
package net.minecraft;

/** LevelTicks (scheduled block or fluid ticks); only passed around by the code that uses it. */
public final class class_6756 {
}
