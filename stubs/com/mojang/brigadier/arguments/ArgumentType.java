// Stand-in for Mojang's Brigadier (com.mojang.brigadier): small working replacement, not the real library.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Parses an argument value (one or more words) from a reader. */
public interface ArgumentType<T> {
    /**
     * Brigadier adds default listSuggestions and getExamples; this stub has only parse.
     */
    T parse(StringReader reader) throws CommandSyntaxException;
}
