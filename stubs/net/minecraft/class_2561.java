// Stand-in for Minecraft 1.21 (the host): Component (chat text). A plain stand-in, not the real game.
package net.minecraft;

/** Chat text. */
public interface class_2561 {

    /** The plain text, siblings included. */
    String getString();

    static class_5250 method_43473() {
        return new class_5250("");
    }

    static class_5250 method_43470(String text) {
        return new class_5250(text);
    }
}
