// Stand-in for Minecraft 1.21 (the host): CompoundTag. A plain stand-in, not the real game.
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/** Named NBT values. */
public final class class_2487 implements class_2520 {

    private final Map<String, class_2520> tags = new LinkedHashMap<>();

    @Override
    public byte method_10711() {
        return 10;
    }

    public void method_10566(String key, class_2520 tag) {
        tags.put(key, tag);
    }

    public void method_10582(String key, String value) {
        tags.put(key, new Value((byte) 8, value));
    }

    public void method_10569(String key, int value) {
        tags.put(key, new Value((byte) 3, value));
    }

    public void method_10544(String key, long value) {
        tags.put(key, new Value((byte) 4, value));
    }

    public void method_10548(String key, float value) {
        tags.put(key, new Value((byte) 5, value));
    }

    public class_2520 method_10580(String key) {
        return tags.get(key);
    }

    public boolean method_10545(String key) {
        return tags.containsKey(key);
    }

    /**
     * Matches the stored type id exactly; the game's version also treats 99 as any number type,
     * which here matches nothing.
     */
    public boolean method_10573(String key, int type) {
        class_2520 tag = tags.get(key);
        return tag != null && tag.method_10711() == type;
    }

    private Number number(String key) {
        return tags.get(key) instanceof Value v && v.value() instanceof Number n ? n : 0;
    }

    public int method_10550(String key) {
        return number(key).intValue();
    }

    public long method_10537(String key) {
        return number(key).longValue();
    }

    public float method_10583(String key) {
        return number(key).floatValue();
    }

    public String method_10558(String key) {
        return tags.get(key) instanceof Value v && v.value() instanceof String s ? s : "";
    }

    public class_2487 method_10562(String key) {
        return tags.get(key) instanceof class_2487 c ? c : new class_2487();
    }

    /** The list under {@code key} when its elements are of {@code type}, else an empty list. */
    public class_2499 method_10554(String key, int type) {
        if (tags.get(key) instanceof class_2499 list && (list.isEmpty() || list.get(0).method_10711() == type)) {
            return list;
        }
        return new class_2499();
    }

    @Override
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, class_2520> e : tags.entrySet()) {
            out.writeByte(e.getValue().method_10711());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(0);
    }

    static class_2487 read(DataInput in) throws IOException {
        class_2487 tag = new class_2487();
        // Reads with no depth or size limit, unlike the game, which counts the bytes and nesting
        // of the NBT it reads and stops past a quota.
        for (byte id = in.readByte(); id != 0; id = in.readByte()) {
            String key = in.readUTF();
            tag.tags.put(key, class_2520.read(id, in));
        }
        return tag;
    }
}
