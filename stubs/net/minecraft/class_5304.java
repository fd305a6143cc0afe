// Stand-in for Minecraft 1.21 (the host): CustomSpawner. A plain stand-in, not the real game.
package net.minecraft;

/** CustomSpawner; only passed around by the code that uses it. */
public interface class_5304 {
}
