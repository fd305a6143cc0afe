// Stand-in for Minecraft 1.21 (the host): NbtIo. A plain stand-in, not the real game.
package net.minecraft;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** Gzipped NBT files holding one compound. */
public final class class_2507 {

    private class_2507() {
    }

    public static void method_30614(class_2487 tag, Path file) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(Files.newOutputStream(file)))) {
            out.writeByte(10);
            out.writeUTF("");
            tag.write(out);
        }
    }

    /**
     * The accounter argument is ignored in this stub, unlike Minecraft, where it caps how much NBT
     * a read may take.
     */
    public static class_2487 method_30613(Path file, class_2505 accounter) throws IOException {
        try (DataInputStream in = new DataInputStream(new GZIPInputStream(Files.newInputStream(file)))) {
            if (in.readByte() != 10) throw new IOException("Root tag of " + file + " is not a compound");
            in.readUTF();
            return class_2487.read(in);
        }
    }
}
