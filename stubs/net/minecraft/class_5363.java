// Stand-in for Minecraft 1.21 (the host): LevelStem. A plain stand-in, not the real game.
package net.minecraft;

/** A dimension: its type and its chunk generator. */
public record class_5363(class_6880<class_2874> comp_1011, class_2794 comp_1012) {
}
