// Stand-in for Minecraft 1.21 (the host): Vec2Argument. A plain stand-in, not the real game.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Two numbers (x and z). */
public final class class_2274 implements ArgumentType<class_241> {

    public static class_2274 method_9723() {
        return new class_2274();
    }

    public static class_241 method_9724(CommandContext<class_2168> ctx, String name) {
        return ctx.getArgument(name, class_241.class);
    }

    @Override
    public class_241 parse(StringReader reader) throws CommandSyntaxException {
        float x = reader.readFloat();
        reader.skip();
        return new class_241(x, reader.readFloat());
    }
}
