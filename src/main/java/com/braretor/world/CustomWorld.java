package com.braretor.world;

import java.util.Locale;

import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

/**
 * A world created through the mod: its name, type, seed and whether
 * structures generate. Its id and level key derive from the lowercased name.
 */
public record CustomWorld(String name, CustomWorldType type, long seed, boolean generateStructures) {

    public class_2960 id() {
        // Locale.ROOT keeps the result independent of the server locale. Names that differ only in
        // case, e.g. "Lobby" and "lobby", share one id and level key.
        return class_2960.method_60655("braretor", name.toLowerCase(Locale.ROOT));
    }

    public class_5321<class_1937> levelKey() {
        return class_5321.method_29179(class_7924.field_41223, id());
    }
}
