// Stand-in for Minecraft 1.21 (the host): Inventory. A plain stand-in, not the real game.
package net.minecraft;

/** A player's 36 inventory slots. */
public final class class_1661 extends class_1277 {

    public class_1661() {
        super(36);
    }

    public class_2499 method_7384(class_2499 list) {
        return save(list);
    }

    public void method_7397(class_2499 list) {
        load(list);
    }

    public void method_7398(class_1799 stack) {
        add(stack);
    }
}
