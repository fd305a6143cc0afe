// Stand-in for Minecraft 1.21 (the host): NoiseColumn. A plain stand-in, not the real game.
package net.minecraft;

/** One column of blocks from a given lowest Y. */
public final class class_4966 {

    private final int minY;
    private final class_2248[] column;

    public class_4966(int minY, class_2248[] column) {
        this.minY = minY;
        this.column = column;
    }

    public class_2248 method_32892(int y) {
        int i = y - minY;
        return i >= 0 && i < column.length ? column[i] : class_2246.field_10124;
    }
}
