// Stand-in for Minecraft 1.21 (the host): Scoreboard. A plain stand-in, not the real game.
package net.minecraft;

/** Scoreboard; only passed around by the code that uses it. */
public class class_269 {
}
