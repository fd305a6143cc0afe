// Stand-in for Minecraft 1.21 (the host): ListTag. A plain stand-in, not the real game.
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;

/** A list of NBT values of one type. */
public final class class_2499 extends ArrayList<class_2520> implements class_2520 {

    @Override
    public byte method_10711() {
        return 9;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeByte(isEmpty() ? 0 : get(0).method_10711());
        out.writeInt(size());
        for (class_2520 tag : this) tag.write(out);
    }

    static class_2499 read(DataInput in) throws IOException {
        byte id = in.readByte();
        class_2499 list = new class_2499();
        for (int n = in.readInt(); n > 0; n--) list.add(class_2520.read(id, in));
        return list;
    }
}
