// Stand-in for Minecraft 1.21 (the host): NoiseGeneratorSettings. A plain stand-in, not the real game.
package net.minecraft;

/**
 * Noise settings, reduced to a fixed terrain per preset: solid up to {@code surfaceY}, and solid again
 * from {@code ceilingY} up (a ceiling) when that lies inside the height.
 */
public record class_5284(int minY, int height, int surfaceY, int ceilingY) {
    public static final class_5321<class_5284> field_26355 = key("overworld");
    public static final class_5321<class_5284> field_26357 = key("nether");
    public static final class_5321<class_5284> field_26358 = key("end");

    private static class_5321<class_5284> key(String path) {
        return class_5321.method_29179(class_7924.field_41243, class_2960.method_60655("minecraft", path));
    }
}
