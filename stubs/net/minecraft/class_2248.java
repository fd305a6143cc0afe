// Stand-in for Minecraft 1.21 (the host): Block (and its BlockState). A plain stand-in, not the real game.
package net.minecraft;

/** A block; the stand-in uses blocks as block states too. */
public final class class_2248 {

    private final String id;

    public class_2248(String id) {
        this.id = id;
    }

    /** Whether this is air. */
    public boolean method_26215() {
        return this == class_2246.field_10124;
    }

    @Override
    public String toString() {
        return id;
    }
}
