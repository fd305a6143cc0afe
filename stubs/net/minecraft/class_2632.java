// Stand-in for Minecraft 1.21 (the host): ClientboundChangeDifficultyPacket. A plain stand-in, not the real game.
package net.minecraft;

/** Tells a client the difficulty. */
public record class_2632(class_1267 difficulty, boolean locked) implements class_2596<Object> {
}
