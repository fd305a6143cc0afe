// Stand-in for Minecraft 1.21 (the host): Vec2. A plain stand-in, not the real game.
package net.minecraft;

/** A pair of floats (x and z for a border center). */
public final class class_241 {
    public final float field_1343;
    public final float field_1342;

    public class_241(float x, float y) {
        this.field_1343 = x;
        this.field_1342 = y;
    }
}
