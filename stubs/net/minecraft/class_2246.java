// Stand-in for Minecraft 1.21 (the host): Blocks. A plain stand-in, not the real game.
package net.minecraft;

/** The blocks the generators place. */
public final class class_2246 {
    public static final class_2248 field_10124 = new class_2248("minecraft:air");
    public static final class_2248 field_9987 = new class_2248("minecraft:bedrock");
    public static final class_2248 field_10340 = new class_2248("minecraft:stone");
    public static final class_2248 field_10566 = new class_2248("minecraft:dirt");
    public static final class_2248 field_10219 = new class_2248("minecraft:grass_block");

    private class_2246() {
    }
}
