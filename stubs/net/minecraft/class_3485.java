// Stand-in for Minecraft 1.21 (the host): StructureTemplateManager. A plain stand-in, not the real game.
package net.minecraft;

/** StructureTemplateManager; only passed around by the code that uses it. */
public final class class_3485 {
}
