// Stand-in for Minecraft 1.21 (the host): Difficulty. A plain stand-in, not the real game.
package net.minecraft;

/** Difficulty levels. */
public enum class_1267 {
    field_5801("peaceful"), field_5805("easy"), field_5802("normal"), field_5807("hard");

    private final String key;

    class_1267(String key) {
        this.key = key;
    }

    public String method_5460() {
        return key;
    }

    /** The difficulty of that name, or null. */
    public static class_1267 method_16691(String name) {
        for (class_1267 d : values()) {
            if (d.key.equals(name)) return d;
        }
        return null;
    }
}
