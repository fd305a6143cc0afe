// Stand-in for Minecraft 1.21 (the host): Container. A plain stand-in, not the real game.
package net.minecraft;

/** Slots of item stacks. */
public interface class_1263 {
    int method_5439();

    class_1799 method_5438(int slot);

    void method_5447(int slot, class_1799 stack);

    void method_5448();
}
