// Stand-in for Minecraft 1.21 (the host): Level. A plain stand-in, not the real game.
package net.minecraft;

/** A level: its key, dimension type, level data and its own world border. */
public abstract class class_1937 implements class_5539 {
    public static final class_5321<class_1937> field_25179 = key("overworld");
    public static final class_5321<class_1937> field_25180 = key("the_nether");
    public static final class_5321<class_1937> field_25181 = key("the_end");

    private final class_5268 levelData;
    private final class_5321<class_1937> dimension;
    private final class_2874 dimensionType;
    /**
     * Unlike Minecraft, where a level whose dimension type scales coordinates gets a border with
     * its centre divided by that scale, this stub always makes a plain border.
     */
    private class_2784 worldBorder = new class_2784();

    protected class_1937(class_5268 levelData, class_5321<class_1937> dimension, class_2874 dimensionType) {
        this.levelData = levelData;
        this.dimension = dimension;
        this.dimensionType = dimensionType;
    }

    private static class_5321<class_1937> key(String path) {
        return class_5321.method_29179(class_7924.field_41223, class_2960.method_60655("minecraft", path));
    }

    public class_5321<class_1937> method_27983() {
        return dimension;
    }

    public class_2874 method_8597() {
        return dimensionType;
    }

    public class_2784 method_8621() {
        return worldBorder;
    }

    public class_5268 method_8401() {
        return levelData;
    }

    public class_1928 method_8450() {
        return levelData.method_146();
    }

    public class_1267 method_8407() {
        return levelData.method_207();
    }

    public class_2338 method_43126() {
        return levelData.method_56126();
    }

    @Override
    public int method_31607() {
        return dimensionType.comp_651();
    }

    @Override
    public int method_31605() {
        return dimensionType.comp_652();
    }
}
