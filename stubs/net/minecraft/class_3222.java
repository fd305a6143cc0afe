// Stand-in for Minecraft 1.21 (the host): ServerPlayer. A plain stand-in, not the real game.
package net.minecraft;

import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityWorldChangeEvents;
import net.minecraft.server.MinecraftServer;

/** A player on the server: level, op level, game mode, inventories, experience and food. */
public class class_3222 extends class_1309 {

    public final MinecraftServer field_13995;
    public final class_3244 field_13987 = new class_3244(this);
    public final class_3225 field_13974 = new class_3225();
    public final class_1703 field_7498 = new class_1703();
    public final class_1703 field_7512 = field_7498;
    public int field_7520;
    public int field_7495;
    public float field_7510;
    public int permissionLevel;
    private final class_1661 inventory = new class_1661();
    private final class_1730 enderChest = new class_1730();
    private final class_1702 foodData = new class_1702();
    private class_3218 level;

    public class_3222(MinecraftServer server, UUID uuid, String name, int permissionLevel) {
        super(uuid, name);
        this.field_13995 = server;
        this.permissionLevel = permissionLevel;
    }

    public class_3218 method_51469() {
        return level;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public class_1730 method_7274() {
        return enderChest;
    }

    public class_1702 method_7344() {
        return foodData;
    }

    public class_7225.class_7874 method_56673() {
        return field_13995.method_30611();
    }

    public boolean method_5687(int level) {
        return permissionLevel >= level;
    }

    public boolean method_7336(class_1934 mode) {
        if (field_13974.method_14257() == mode) return false;
        field_13974.mode = mode;
        return true;
    }

    /** Puts the player into a level without the change-world event (joining, respawning). */
    public void place(class_3218 target, double x, double y, double z, float yaw, float pitch) {
        if (level != null) level.method_18456().remove(this);
        level = target;
        if (target != null) target.method_18456().add(this);
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    /** Teleports the player; a change of level fires AFTER_PLAYER_CHANGE_WORLD, as Fabric does. */
    public void method_14251(class_3218 target, double x, double y, double z, float yaw, float pitch) {
        class_3218 origin = level;
        place(target, x, y, z, yaw, pitch);
        if (origin != target) {
            ServerEntityWorldChangeEvents.AFTER_PLAYER_CHANGE_WORLD.invoker().afterChangeWorld(this, origin, target);
        }
    }
}
