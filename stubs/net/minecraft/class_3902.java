// Stand-in for Minecraft 1.21 (the host): Unit. A plain stand-in, not the real game.
package net.minecraft;

/** The unit value. */
public enum class_3902 {
    field_17274
}
