// Stand-in for Minecraft 1.21 (the host): ChatFormatting. A plain stand-in, not the real game.
package net.minecraft;

/** Chat colours and styles. */
public enum class_124 {
    field_1075, field_1065, field_1080, field_1068, field_1060, field_1061, field_1054, field_1063, field_1067
}
