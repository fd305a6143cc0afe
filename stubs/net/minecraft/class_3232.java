// Stand-in for Minecraft 1.21 (the host): FlatLevelGeneratorSettings. A plain stand-in, not the real game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** The layers of a flat world, bottom first. */
public final class class_3232 {

    private final List<class_3229> layers = new ArrayList<>();
    private final List<class_2248> states = new ArrayList<>();

    private class_3232() {
    }

    /** The default flat settings: bedrock, two dirt, grass. */
    public static class_3232 method_14309(class_7871<class_1959> biomes, class_7871<class_7059> structureSets,
                                          class_7871<class_6796> features) {
        class_3232 settings = new class_3232();
        settings.layers.add(new class_3229(1, class_2246.field_9987));
        settings.layers.add(new class_3229(2, class_2246.field_10566));
        settings.layers.add(new class_3229(1, class_2246.field_10219));
        settings.method_14330();
        return settings;
    }

    public List<class_3229> method_14327() {
        return layers;
    }

    /** Rebuilds the block column from the layers. */
    public void method_14330() {
        states.clear();
        for (class_3229 layer : layers) {
            for (int i = 0; i < layer.height(); i++) states.add(layer.block());
        }
    }

    public class_2248[] states() {
        return states.toArray(new class_2248[0]);
    }
}
