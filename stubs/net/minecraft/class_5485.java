// Stand-in for Minecraft 1.21 (the host): MobSpawnSettings. A plain stand-in, not the real game.
package net.minecraft;

/** MobSpawnSettings; only passed around by the code that uses it. */
public final class class_5485 {
}
