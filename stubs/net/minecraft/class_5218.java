// Stand-in for Minecraft 1.21 (the host): LevelResource. A plain stand-in, not the real game.
package net.minecraft;

/** A file or folder of the world save. */
public final class class_5218 {
    public static final class_5218 field_24188 = new class_5218(".");

    final String id;

    private class_5218(String id) {
        this.id = id;
    }
}
