// Stand-in for Minecraft 1.21 (the host): NbtAccounter. A plain stand-in, not the real game.
package net.minecraft;

/** Limits how much NBT may be read; the stand-in never limits. */
public final class class_2505 {

    private class_2505() {
    }

    public static class_2505 method_53898() {
        return new class_2505();
    }
}
