// Stand-in for Minecraft 1.21 (the host): FlatLevelSource. A plain stand-in, not the real game.
package net.minecraft;

import com.mojang.serialization.MapCodec;

/** Flat generator: its layers stacked from the lowest Y of the level. */
public class class_2897 extends class_2794 {
    public static final MapCodec<class_2897> field_24769 = new MapCodec<>("flat");

    private final class_3232 settings;

    public class_2897(class_3232 settings) {
        super(new class_1966() { });
        this.settings = settings;
    }

    @Override
    protected MapCodec<? extends class_2794> method_28506() {
        return field_24769;
    }

    @Override
    public int method_12104() {
        return 384;
    }

    @Override
    public int method_33730() {
        return 0;
    }

    @Override
    public class_4966 method_26261(int x, int z, class_5539 world, class_7138 randomState) {
        return new class_4966(world.method_31607(), settings.states());
    }
}
