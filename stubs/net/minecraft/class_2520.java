// Stand-in for Minecraft 1.21 (the host): Tag (NBT). A plain stand-in, not the real game.
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/** An NBT value with its type id: 1 byte, 3 int, 4 long, 5 float, 6 double, 8 string, 9 list, 10 compound. */
public interface class_2520 {

    byte method_10711();

    /** Writes the payload (no type id, no name). */
    void write(DataOutput out) throws IOException;

    /** Reads the payload of a tag of type {@code id}. */
    static class_2520 read(byte id, DataInput in) throws IOException {
        switch (id) {
            case 1: return new Value(id, in.readByte());
            case 3: return new Value(id, in.readInt());
            case 4: return new Value(id, in.readLong());
            case 5: return new Value(id, in.readFloat());
            case 6: return new Value(id, in.readDouble());
            case 8: return new Value(id, in.readUTF());
            case 9: return class_2499.read(in);
            case 10: return class_2487.read(in);
            default: throw new IOException("Unknown NBT type " + id);
        }
    }

    /** A number or string tag. */
    record Value(byte method_10711, Object value) implements class_2520 {
        @Override
        public void write(DataOutput out) throws IOException {
            switch (method_10711) {
                case 1 -> out.writeByte((Byte) value);
                case 3 -> out.writeInt((Integer) value);
                case 4 -> out.writeLong((Long) value);
                case 5 -> out.writeFloat((Float) value);
                case 6 -> out.writeDouble((Double) value);
                default -> out.writeUTF((String) value);
            }
        }
    }
}
