// Stand-in for Minecraft 1.21 (the host): AngleArgument. A plain stand-in, not the real game.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** A yaw angle in degrees, wrapped into [-180, 180). */
public final class class_5473 implements ArgumentType<Float> {

    public static class_5473 method_30658() {
        return new class_5473();
    }

    public static float method_30660(CommandContext<class_2168> ctx, String name) {
        float angle = ctx.getArgument(name, Float.class) % 360.0F;
        return angle >= 180.0F ? angle - 360.0F : angle < -180.0F ? angle + 360.0F : angle;
    }

    @Override
    public Float parse(StringReader reader) throws CommandSyntaxException {
        return reader.readFloat();
    }
}
