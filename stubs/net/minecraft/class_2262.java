// Stand-in for Minecraft 1.21 (the host): BlockPosArgument. A plain stand-in, not the real game.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** A block position typed as three whole numbers. */
public final class class_2262 implements ArgumentType<class_2338> {

    public static class_2262 method_9698() {
        return new class_2262();
    }

    public static class_2338 method_48299(CommandContext<class_2168> ctx, String name) {
        return ctx.getArgument(name, class_2338.class);
    }

    @Override
    public class_2338 parse(StringReader reader) throws CommandSyntaxException {
        int x = reader.readInt();
        reader.skip();
        int y = reader.readInt();
        reader.skip();
        return new class_2338(x, y, reader.readInt());
    }
}
