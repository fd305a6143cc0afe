/*
 * Builds the /cw config worldborder command tree and runs each subcommand against the border of
 * the level the calling player is in. Every mutating handler follows the same order: resolve the
 * level through level(), gate it with allowed(), validate where needed, change the border, call
 * persistIfCustom, then send a confirmation built by confirm(). The bare literal and get share one
 * read-only handler that lists six border values. Handlers return 1 on success and 0 after
 * reporting a failure.
 */
package com.braretor.command;

import com.braretor.world.BorderSnapshot;
import com.braretor.world.WorldConfig;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2274;
import net.minecraft.class_241;
import net.minecraft.class_2784;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5250;

/**
 * {@code /cw config worldborder} subtree.
 *
 * <p>Border operations target only the current player's level. Only the overworld
 * and {@code braretor:*} dimensions may be changed; other dimensions share the
 * overworld's border.
 *
 * <p>Each modification in a {@code braretor:*} dimension updates the live border
 * and also stores a snapshot of it in the world config.
 */
public final class CwWorldBorder {

    private CwWorldBorder() {}

    public static LiteralArgumentBuilder<class_2168> build() {
        LiteralArgumentBuilder<class_2168> root = class_2170.method_9247("worldborder")
                .executes(CwWorldBorder::get);

        root.then(class_2170.method_9247("get").executes(CwWorldBorder::get));

        // The parser accepts -MAX to MAX, so a negative distance parses and is rejected only later
        // by validSize. time is multiplied by 1000L, which makes the product a long: time 10
        // becomes 10000, and time 3,000,000 becomes 3,000,000,000 without int wrap-around. Leaving
        // time out passes 0, which means an immediate change.
        root.then(class_2170.method_9247("set")
                .then(class_2170.method_9244("distance",
                                DoubleArgumentType.doubleArg(-MAX, MAX))
                        .executes(ctx -> setSize(ctx, DoubleArgumentType.getDouble(ctx, "distance"), 0L))
                        .then(class_2170.method_9244("time", IntegerArgumentType.integer(0))
                                .executes(ctx -> setSize(ctx,
                                        DoubleArgumentType.getDouble(ctx, "distance"),
                                        IntegerArgumentType.getInteger(ctx, "time") * 1000L)))));

        // Same shape as set, but distance is a delta added to the current size, so negative values
        // are meaningful here; for example, current 100 with -30 gives 70.
        root.then(class_2170.method_9247("add")
                .then(class_2170.method_9244("distance",
                                DoubleArgumentType.doubleArg(-MAX, MAX))
                        .executes(ctx -> addSize(ctx, DoubleArgumentType.getDouble(ctx, "distance"), 0L))
                        .then(class_2170.method_9244("time", IntegerArgumentType.integer(0))
                                .executes(ctx -> addSize(ctx,
                                        DoubleArgumentType.getDouble(ctx, "distance"),
                                        IntegerArgumentType.getInteger(ctx, "time") * 1000L)))));

        root.then(class_2170.method_9247("center")
                .then(class_2170.method_9244("pos", class_2274.method_9723())
                        .executes(ctx -> setCenter(ctx, class_2274.method_9724(ctx, "pos")))));

        // floatArg(0) makes Brigadier reject negative damage and buffer values at parse time, so
        // setDamageAmount and setDamageBuffer do no range check of their own.
        root.then(class_2170.method_9247("damage")
                .then(class_2170.method_9247("amount")
                        .then(class_2170.method_9244("damagePerBlock", FloatArgumentType.floatArg(0))
                                .executes(ctx -> setDamageAmount(ctx,
                                        FloatArgumentType.getFloat(ctx, "damagePerBlock")))))
                .then(class_2170.method_9247("buffer")
                        .then(class_2170.method_9244("distance", FloatArgumentType.floatArg(0))
                                .executes(ctx -> setDamageBuffer(ctx,
                                        FloatArgumentType.getFloat(ctx, "distance"))))));

        // integer(0) likewise keeps the warning distance and time non-negative before the handlers
        // run.
        root.then(class_2170.method_9247("warning")
                .then(class_2170.method_9247("distance")
                        .then(class_2170.method_9244("distance", IntegerArgumentType.integer(0))
                                .executes(ctx -> setWarningDistance(ctx,
                                        IntegerArgumentType.getInteger(ctx, "distance")))))
                .then(class_2170.method_9247("time")
                        .then(class_2170.method_9244("time", IntegerArgumentType.integer(0))
                                .executes(ctx -> setWarningTime(ctx,
                                        IntegerArgumentType.getInteger(ctx, "time"))))));

        return root;
    }

    /**
     * As a compile-time constant it is inlined, so build() can use it above its declaration. (int)
     * MAX, used in the error text, is 59999968.
     */
    private static final double MAX = 5.9999968E7D;

    private static boolean validSize(CommandContext<class_2168> ctx, double size) {
        // Checked only after parsing: set with distance 0.5 parses but fails here. add from size
        // 100 with delta -100 gives 0 and also fails, leaving the border untouched.
        if (size < 1.0 || size > MAX) {
            ctx.getSource().method_9213(Msg.fail(
                    "Border size must be between 1 and " + (int) MAX + " (got " + size + ")."));
            return false;
        }
        return true;
    }

    private static boolean allowed(CommandContext<class_2168> ctx, class_3218 level) {
        class_2960 dim = level.method_27983().method_29177();
        // Passes when the namespace is braretor or when the level key is the same object as
        // class_1937.field_25179, compared by reference. Any other level gets the error and a
        // result of 0.
        if (!dim.method_12836().equals("braretor")
                && level.method_27983() != class_1937.field_25179) {
            ctx.getSource().method_9213(Msg.fail(
                    "The border of " + dim + " is shared with the overworld and cannot be "
                            + "changed separately. Use this command in the overworld or in a "
                            + "braretor:* dimension."));
            return false;
        }
        return true;
    }

    private static class_3218 level(CommandContext<class_2168> ctx)
            throws com.mojang.brigadier.exceptions.CommandSyntaxException {
        // method_9207 declares CommandSyntaxException. In the mutators it propagates to Brigadier;
        // get instead catches it and prints its own message.
        class_3222 player = ctx.getSource().method_9207();
        return player.method_51469();
    }

    private static int setSize(CommandContext<class_2168> ctx, double size, long timeMs)
            throws com.mojang.brigadier.exceptions.CommandSyntaxException {
        class_3218 level = level(ctx);
        // The dimension check comes before the size check, so a forbidden dimension reports that
        // error even when the size is also out of range.
        if (!allowed(ctx, level)) return 0;
        class_2784 border = level.method_8621();
        if (!validSize(ctx, size)) return 0;
        // With a positive duration, method_11957 gets the current value from method_11965, the
        // target size and timeMs. Otherwise method_11969 is given the size alone.
        if (timeMs > 0) {
            border.method_11957(border.method_11965(), size, timeMs);
        } else {
            border.method_11969(size);
        }
        // Runs after the change, so the stored snapshot holds the new values.
        persistIfCustom(level);
        // The message is handed over as a supplier; the mutators pass true here, where get passes
        // false.
        ctx.getSource().method_9226(() ->
                confirm(level, "size", Msg.value(String.valueOf(size))), true);
        return 1;
    }

    private static int addSize(CommandContext<class_2168> ctx, double delta, long timeMs)
            throws com.mojang.brigadier.exceptions.CommandSyntaxException {
        class_3218 level = level(ctx);
        if (!allowed(ctx, level)) return 0;
        class_2784 border = level.method_8621();
        // The target is computed from method_11965 at call time, e.g. 200 plus 50 gives 250, and
        // that same value is validated, applied and echoed.
        double newSize = border.method_11965() + delta;
        if (!validSize(ctx, newSize)) return 0;
        if (timeMs > 0) {
            border.method_11957(border.method_11965(), newSize, timeMs);
        } else {
            border.method_11969(newSize);
        }
        persistIfCustom(level);
        ctx.getSource().method_9226(() ->
                confirm(level, "size", Msg.value(String.valueOf(newSize))), true);
        return 1;
    }

    private static int setCenter(CommandContext<class_2168> ctx, class_241 pos)
            throws com.mojang.brigadier.exceptions.CommandSyntaxException {
        class_3218 level = level(ctx);
        if (!allowed(ctx, level)) return 0;
        // field_1343 is passed first and field_1342 second, and the confirmation prints them in
        // the same order.
        level.method_8621().method_11978(pos.field_1343, pos.field_1342);
        persistIfCustom(level);
        ctx.getSource().method_9226(() ->
                confirm(level, "center", Msg.value(
                        "(" + pos.field_1343 + ", " + pos.field_1342 + ")")), true);
        return 1;
    }

    private static int setDamageAmount(CommandContext<class_2168> ctx, float amount)
            throws com.mojang.brigadier.exceptions.CommandSyntaxException {
        class_3218 level = level(ctx);
        if (!allowed(ctx, level)) return 0;
        // Same pattern as the other setters: only the allowed() check precedes the change, since
        // parsing already enforced amount >= 0.
        level.method_8621().method_11955(amount);
        persistIfCustom(level);
        ctx.getSource().method_9226(() ->
                confirm(level, "damage/block", Msg.value(String.valueOf(amount))), true);
        return 1;
    }

    private static int setDamageBuffer(CommandContext<class_2168> ctx, float buffer)
            throws com.mojang.brigadier.exceptions.CommandSyntaxException {
        class_3218 level = level(ctx);
        if (!allowed(ctx, level)) return 0;
        level.method_8621().method_11981(buffer);
        persistIfCustom(level);
        ctx.getSource().method_9226(() ->
                confirm(level, "damage buffer", Msg.value(String.valueOf(buffer))), true);
        return 1;
    }

    private static int setWarningDistance(CommandContext<class_2168> ctx, int distance)
            throws com.mojang.brigadier.exceptions.CommandSyntaxException {
        class_3218 level = level(ctx);
        if (!allowed(ctx, level)) return 0;
        // Receives the int as parsed; the parser's minimum of 0 is its only bound.
        level.method_8621().method_11967(distance);
        persistIfCustom(level);
        ctx.getSource().method_9226(() ->
                confirm(level, "warning distance", Msg.value(String.valueOf(distance))), true);
        return 1;
    }

    private static int setWarningTime(CommandContext<class_2168> ctx, int time)
            throws com.mojang.brigadier.exceptions.CommandSyntaxException {
        class_3218 level = level(ctx);
        if (!allowed(ctx, level)) return 0;
        level.method_8621().method_11975(time);
        persistIfCustom(level);
        ctx.getSource().method_9226(() ->
                confirm(level, "warning time", Msg.value(String.valueOf(time))), true);
        return 1;
    }

    /**
     * Unlike the mutators it does no allowed() check, so it reports the border of any dimension
     * the player is in, including those that share the overworld's.
     */
    private static int get(CommandContext<class_2168> ctx) {
        class_3222 player;
        try {
            // Any exception from method_9207 is caught here and turned into a failure message that
            // returns 0, instead of propagating.
            player = ctx.getSource().method_9207();
        } catch (Exception e) {
            ctx.getSource().method_9213(Msg.fail("Only players can use /cw config worldborder."));
            return 0;
        }
        class_3218 level = player.method_51469();
        class_2784 border = level.method_8621();
        class_5250 out = Msg.banner("Border: " + level.method_27983().method_29177());
        // Each Msg.ln call's return value is ignored and out is sent afterwards, so this report
        // depends on ln changing its parent in place.
        Msg.ln(out, Msg.text("  ", Msg.MUTED).method_10852(Msg.kv("size", Msg.value(String.valueOf(border.method_11965())))));
        Msg.ln(out, Msg.text("  ", Msg.MUTED).method_10852(Msg.kv("center", Msg.value(
                "(" + border.method_11964() + ", " + border.method_11980() + ")"))));
        Msg.ln(out, Msg.text("  ", Msg.MUTED).method_10852(Msg.kv("damage/block", Msg.value(String.valueOf(border.method_11953())))));
        Msg.ln(out, Msg.text("  ", Msg.MUTED).method_10852(Msg.kv("damage buffer", Msg.value(String.valueOf(border.method_11971())))));
        Msg.ln(out, Msg.text("  ", Msg.MUTED).method_10852(Msg.kv("warning distance", Msg.value(String.valueOf(border.method_11972())))));
        Msg.ln(out, Msg.text("  ", Msg.MUTED).method_10852(Msg.kv("warning time", Msg.value(String.valueOf(border.method_11956())))));
        ctx.getSource().method_9226(() -> out, false);
        return 1;
    }

    /**
     * Produces a line like [✓] border size for braretor:example = 250.0. The dimension id is in
     * ACCENT style, and the already-styled value is appended as given.
     */
    private static class_5250 confirm(class_3218 level, String field, class_5250 value) {
        return Msg.ok(Msg.empty()
                .method_10852(Msg.label("border "))
                .method_10852(Msg.label(field))
                .method_10852(Msg.label(" for "))
                .method_10852(Msg.accent(level.method_27983().method_29177().toString()))
                .method_10852(Msg.label(" = "))
                .method_10852(value));
    }

    /** Store the post-mutation border in the world config if this level is one of ours. */
    private static void persistIfCustom(class_3218 level) {
        class_2960 dim = level.method_27983().method_29177();
        // Only the braretor namespace is stored; changes in the overworld are applied to the live
        // border alone.
        if (dim.method_12836().equals("braretor")) {
            WorldConfig.setBorderSnapshot(dim, BorderSnapshot.from(level.method_8621()));
        }
    }
}
