// Stand-in for Minecraft 1.21 (the host): GameRules. A plain stand-in, not the real game.
package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.serialization.Dynamic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

/** A handful of real game rules, boolean and integer, each with its value per rule set. */
public final class class_1928 {

    /**
     * Only these five rules exist in this stub, whereas the game registers many more.
     */
    private static final List<class_4313<?>> KEYS = new ArrayList<>();
    public static final class_4313<class_4310> KEEP_INVENTORY = class_4310.rule("keepInventory", false);
    public static final class_4313<class_4310> DO_DAYLIGHT_CYCLE = class_4310.rule("doDaylightCycle", true);
    public static final class_4313<class_4310> DO_MOB_SPAWNING = class_4310.rule("doMobSpawning", true);
    public static final class_4313<class_4312> RANDOM_TICK_SPEED = class_4312.rule("randomTickSpeed", 3);
    public static final class_4313<class_4312> SPAWN_RADIUS = class_4312.rule("spawnRadius", 10);

    private final Map<class_4313<?>, class_4315<?>> rules = new HashMap<>();

    public class_1928() {
        KEYS.forEach(key -> rules.put(key, key.type.method_20773()));
    }

    /** Rules read from a map of rule name to value string; missing ones keep their default. */
    public class_1928(Dynamic<?> dynamic) {
        this();
        rules.forEach((key, value) -> dynamic.getString(key.method_20771()).ifPresent(value::deserialize));
    }

    @SuppressWarnings("unchecked")
    public <T extends class_4315<T>> T method_20746(class_4313<T> key) {
        return (T) rules.get(key);
    }

    public static void method_20744(class_4311 visitor) {
        // Rules are visited in declaration order here, whereas the game keeps its rule keys sorted
        // by name.
        KEYS.forEach(key -> visit(visitor, key));
    }

    private static <T extends class_4315<T>> void visit(class_4311 visitor, class_4313<T> key) {
        // Only the generic visit is called here; in the game the rule type then also calls the
        // visitor's boolean- or integer-specific method.
        visitor.method_20762(key, key.type);
    }

    /** Visits every rule. */
    public interface class_4311 {
        default <T extends class_4315<T>> void method_20762(class_4313<T> key, class_4314<T> type) {
        }
    }

    /** A rule's name. */
    public static final class class_4313<T extends class_4315<T>> {
        private final String id;
        private final class_4314<T> type;

        class_4313(String id, class_4314<T> type) {
            this.id = id;
            this.type = type;
            KEYS.add(this);
        }

        public String method_20771() {
            return id;
        }
    }

    /** A rule's value type: its command argument and its default. */
    public static final class class_4314<T extends class_4315<T>> {
        private final Supplier<ArgumentType<?>> argument;
        private final Function<class_4314<T>, T> constructor;

        class_4314(Supplier<ArgumentType<?>> argument, Function<class_4314<T>, T> constructor) {
            this.argument = argument;
            this.constructor = constructor;
        }

        public RequiredArgumentBuilder<class_2168, ?> method_20775(String name) {
            return class_2170.method_9244(name, argument.get());
        }

        public T method_20773() {
            return constructor.apply(this);
        }
    }

    /** A rule's value. */
    public abstract static class class_4315<T extends class_4315<T>> {
        public abstract String method_20779();

        /** Sets the value from the command argument {@code name}. */
        public abstract void method_20780(CommandContext<class_2168> ctx, String name);

        protected abstract void deserialize(String value);
    }

    /** A boolean rule. */
    public static final class class_4310 extends class_4315<class_4310> {
        private boolean value;

        private class_4310(boolean value) {
            this.value = value;
        }

        static class_4313<class_4310> rule(String id, boolean value) {
            return new class_4313<class_4310>(id, new class_4314<class_4310>(BoolArgumentType::bool, type -> new class_4310(value)));
        }

        public boolean method_20753() {
            return value;
        }

        /**
         * The server argument is ignored here; the game uses it to run the rule's change callback
         * after setting the value.
         */
        public void method_20758(boolean value, MinecraftServer server) {
            this.value = value;
        }

        @Override
        public String method_20779() {
            return Boolean.toString(value);
        }

        @Override
        public void method_20780(CommandContext<class_2168> ctx, String name) {
            value = BoolArgumentType.getBool(ctx, name);
        }

        @Override
        protected void deserialize(String value) {
            this.value = Boolean.parseBoolean(value);
        }
    }

    /** An integer rule. */
    public static final class class_4312 extends class_4315<class_4312> {
        private int value;

        private class_4312(int value) {
            this.value = value;
        }

        static class_4313<class_4312> rule(String id, int value) {
            return new class_4313<class_4312>(id, new class_4314<class_4312>(() -> IntegerArgumentType.integer(Integer.MIN_VALUE),
                    type -> new class_4312(value)));
        }

        public int method_20763() {
            return value;
        }

        /**
         * The server argument is ignored here, as in the boolean setter, so no change callback
         * runs.
         */
        public void method_35236(int value, MinecraftServer server) {
            this.value = value;
        }

        @Override
        public String method_20779() {
            return Integer.toString(value);
        }

        @Override
        public void method_20780(CommandContext<class_2168> ctx, String name) {
            value = IntegerArgumentType.getInteger(ctx, name);
        }

        @Override
        protected void deserialize(String value) {
            try {
                this.value = Integer.parseInt(value);
            } catch (NumberFormatException ignored) {
                // an unreadable value keeps the default, as the game does
            }
        }
    }
}
