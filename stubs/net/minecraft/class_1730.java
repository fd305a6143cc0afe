// Stand-in for Minecraft 1.21 (the host): PlayerEnderChestContainer. A plain stand-in, not the real game.
package net.minecraft;

/** A player's 27 ender chest slots. */
public final class class_1730 extends class_1277 {

    public class_1730() {
        super(27);
    }

    public class_2499 method_7660(class_7225.class_7874 registries) {
        return save(new class_2499());
    }

    public void method_7659(class_2499 list, class_7225.class_7874 registries) {
        load(list);
    }
}
