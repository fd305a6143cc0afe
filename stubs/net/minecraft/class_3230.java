// Stand-in for Minecraft 1.21 (the host): TicketType. A plain stand-in, not the real game.
package net.minecraft;

/** Why chunks are kept loaded. */
public final class class_3230<T> {
    public static final class_3230<class_3902> field_14030 = new class_3230<>("start");

    private final String name;

    private class_3230(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
