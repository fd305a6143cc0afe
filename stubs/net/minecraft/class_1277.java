// Stand-in for Minecraft 1.21 (the host): SimpleContainer. A plain stand-in, not the real game.
package net.minecraft;

import java.util.Arrays;

/** A fixed number of slots, saved as a list of {Slot, id, count}. */
public class class_1277 implements class_1263 {

    private final class_1799[] items;

    public class_1277(int size) {
        items = new class_1799[size];
        method_5448();
    }

    @Override
    public int method_5439() {
        return items.length;
    }

    @Override
    public class_1799 method_5438(int slot) {
        return items[slot];
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        items[slot] = stack;
    }

    @Override
    public void method_5448() {
        Arrays.fill(items, class_1799.field_8037);
    }

    /** Puts the stack into the first empty slot; false when full. */
    public boolean add(class_1799 stack) {
        // Never merges into a matching stack, unlike Minecraft's addItem, which fills those first.
        for (int i = 0; i < items.length; i++) {
            if (items[i].method_7960()) {
                items[i] = stack;
                return true;
            }
        }
        return false;
    }

    public class_2499 save(class_2499 list) {
        for (int i = 0; i < items.length; i++) {
            if (items[i].method_7960()) continue;
            class_2487 tag = items[i].save();
            tag.method_10569("Slot", i);
            list.add(tag);
        }
        return list;
    }

    public void load(class_2499 list) {
        method_5448();
        for (class_2520 t : list) {
            class_2487 tag = (class_2487) t;
            int slot = tag.method_10550("Slot");
            if (slot >= 0 && slot < items.length) items[slot] = class_1799.parse(tag);
        }
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("[");
        for (class_1799 stack : items) {
            if (!stack.method_7960()) out.append(out.length() > 1 ? ", " : "").append(stack);
        }
        return out.append("]").toString();
    }
}
