// Stand-in for Minecraft 1.21 (the host): GameType (game mode). A plain stand-in, not the real game.
package net.minecraft;

/** Game modes. */
public enum class_1934 {
    field_9215("survival"), field_9220("creative"), field_9216("adventure"), field_9219("spectator");

    private final String name;

    class_1934(String name) {
        this.name = name;
    }

    public String method_8381() {
        return name;
    }

    /** The game mode of that name, or {@code fallback}. */
    public static class_1934 method_8378(String name, class_1934 fallback) {
        for (class_1934 g : values()) {
            if (g.name.equals(name)) return g;
        }
        return fallback;
    }
}
