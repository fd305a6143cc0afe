package com.braretor.util;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Executor;

import net.minecraft.class_1937;
import net.minecraft.class_2784;
import net.minecraft.class_32;
import net.minecraft.class_3218;
import net.minecraft.class_3950;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

/**
 * All access to server internals goes through here. Level's own WorldBorder
 * field is found by its type and written through reflection.
 */
public final class ReflectionHelper {

    /**
     * Looked up once, when the class loads; every giveOwnWorldBorder call writes through this
     * handle.
     */
    private static final Field WORLD_BORDER_FIELD;

    static {
        Field found = null;
        // Matched by type, not by name: the first field of that type in getDeclaredFields order
        // wins, and any later field of the same type is never used.
        for (Field field : class_1937.class.getDeclaredFields()) {
            if (field.getType() == class_2784.class) {
                field.setAccessible(true);
                found = field;
                break;
            }
        }
        // Throwing from the static initializer makes the first use of this class fail with
        // ExceptionInInitializerError, and every later use fail with NoClassDefFoundError.
        if (found == null) {
            throw new RuntimeException("BrareTor: no WorldBorder field found on Level");
        }
        WORLD_BORDER_FIELD = found;
    }

    private ReflectionHelper() {
    }

    public static Map<class_5321<class_1937>, class_3218> getLevels(MinecraftServer server) {
        return server.field_4589; // Map<ResourceKey<Level>, ServerLevel>
    }

    public static class_32.class_5143 getStorageSource(MinecraftServer server) {
        return server.field_23784;
    }

    public static Executor getExecutor(MinecraftServer server) {
        return server.field_17200;
    }

    public static class_3950 getProgressListenerFactory(MinecraftServer server) {
        return server.field_17439;
    }

    /** Runs every task queued on the server. */
    public static void runAllTasks(MinecraftServer server) {
        server.method_5383();
    }

    /** Gives the level a fresh WorldBorder of its own. */
    public static void giveOwnWorldBorder(class_3218 level) {
        try {
            // Only the field's reference changes. Code still holding the previous border keeps it,
            // and nothing registered on it moves to the new one.
            WORLD_BORDER_FIELD.set(level, new class_2784());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
