// Stand-in for Minecraft 1.21 (the host): ClientboundSetExperiencePacket. A plain stand-in, not the real game.
package net.minecraft;

/** Tells a client its experience. */
public record class_2748(float progress, int total, int level) implements class_2596<Object> {
}
