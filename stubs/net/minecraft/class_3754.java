// Stand-in for Minecraft 1.21 (the host): NoiseBasedChunkGenerator. A plain stand-in, not the real game.
package net.minecraft;

import com.mojang.serialization.MapCodec;

/** Noise generator, reduced to the fixed terrain of its noise settings. */
public class class_3754 extends class_2794 {
    public static final MapCodec<class_3754> field_24773 = new MapCodec<>("noise");

    private final class_5284 settings;

    public class_3754(class_1966 biomeSource, class_6880<class_5284> settings) {
        super(biomeSource);
        this.settings = settings.value();
    }

    @Override
    protected MapCodec<? extends class_2794> method_28506() {
        return field_24773;
    }

    @Override
    public int method_12104() {
        return settings.height();
    }

    @Override
    public int method_33730() {
        return settings.minY();
    }

    @Override
    public class_4966 method_26261(int x, int z, class_5539 world, class_7138 randomState) {
        // Unlike the game, which samples density noise, this stub gives a fixed column: bedrock at
        // the bottom, stone to the surface and from the ceiling, air between.
        class_2248[] column = new class_2248[settings.height()];
        for (int i = 0; i < column.length; i++) {
            int y = settings.minY() + i;
            column[i] = i == 0 ? class_2246.field_9987
                    : y <= settings.surfaceY() || y >= settings.ceilingY() ? class_2246.field_10340 : class_2246.field_10124;
        }
        return new class_4966(settings.minY(), column);
    }
}
