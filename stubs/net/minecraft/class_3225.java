// Stand-in for Minecraft 1.21 (the host): ServerPlayerGameMode. A plain stand-in, not the real game.
package net.minecraft;

/** The game mode of one player. */
public final class class_3225 {

    class_1934 mode = class_1934.field_9215;

    public class_1934 method_14257() {
        return mode;
    }
}
