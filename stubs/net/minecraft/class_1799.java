// Stand-in for Minecraft 1.21 (the host): ItemStack. A plain stand-in, not the real game.
package net.minecraft;

/** An item id and a count. */
public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799("minecraft:air", 0);

    public final String item;
    public final int count;

    public class_1799(String item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean method_7960() {
        return count <= 0 || item.equals("minecraft:air");
    }

    public class_2487 save() {
        class_2487 tag = new class_2487();
        tag.method_10582("id", item);
        tag.method_10569("count", count);
        return tag;
    }

    public static class_1799 parse(class_2487 tag) {
        return new class_1799(tag.method_10558("id"), tag.method_10550("count"));
    }

    @Override
    public String toString() {
        return count + " " + item;
    }
}
