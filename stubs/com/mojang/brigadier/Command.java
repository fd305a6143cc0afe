// Stand-in for Mojang's Brigadier (com.mojang.brigadier): small working replacement, not the real library.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** The action run when a command's input has been fully parsed. */
@FunctionalInterface
public interface Command<S> {
    /**
     * Brigadier also defines SINGLE_SUCCESS as 1; this stub does not.
     */
    int run(CommandContext<S> context) throws CommandSyntaxException;
}
