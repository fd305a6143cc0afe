// Stand-in for Minecraft 1.21 (the host): BuiltinDimensionTypes. A plain stand-in, not the real game.
package net.minecraft;

/** Keys of the vanilla dimension types. */
public final class class_7134 {
    /**
     * The game also keys overworld_caves, missing here.
     */
    public static final class_5321<class_2874> field_37666 = key("overworld");
    public static final class_5321<class_2874> field_37667 = key("the_nether");
    public static final class_5321<class_2874> field_37668 = key("the_end");

    private class_7134() {
    }

    private static class_5321<class_2874> key(String path) {
        return class_5321.method_29179(class_7924.field_41241, class_2960.method_60655("minecraft", path));
    }
}
