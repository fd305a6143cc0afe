// Stand-in for Mojang's Brigadier (com.mojang.brigadier): small working replacement, not the real library.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Range check shared by the numeric argument types. */
final class Bounds {
    private Bounds() {
    }

    static <T extends Comparable<T>> T check(StringReader reader, int start, String kind, T value, T min, T max)
            throws CommandSyntaxException {
        String problem = value.compareTo(min) < 0 ? "less than " + min
                : value.compareTo(max) > 0 ? "more than " + max : null;
        if (problem == null) {
            return value;
        }
        reader.setCursor(start);
        throw new CommandSyntaxException(kind + " must not be " + problem + ", found " + value);
    }
}
