// Stand-in for Minecraft 1.21 (the host): LevelHeightAccessor. A plain stand-in, not the real game.
package net.minecraft;

/** Lowest Y and height of a level. */
public interface class_5539 {
    int method_31607();

    int method_31605();
}
