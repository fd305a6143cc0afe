// Stand-in for Minecraft 1.21 (the host): MultiNoiseBiomeSourceParameterLists (the preset keys). A plain stand-in, not the real game.
package net.minecraft;

/** Keys of the biome parameter list presets. */
public final class class_8198 {
    public static final class_5321<class_8197> field_42992 =
            class_5321.method_29179(class_7924.field_43089, class_2960.method_60655("minecraft", "overworld"));
    public static final class_5321<class_8197> field_42991 =
            class_5321.method_29179(class_7924.field_43089, class_2960.method_60655("minecraft", "nether"));

    private class_8198() {
    }
}
