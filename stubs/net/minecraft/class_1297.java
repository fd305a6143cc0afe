// Stand-in for Minecraft 1.21 (the host): Entity. A plain stand-in, not the real game.
package net.minecraft;

import java.util.UUID;

/** An entity: id, name, position and rotation. */
public abstract class class_1297 {

    private final UUID uuid;
    private final String name;
    protected double x;
    protected double y;
    protected double z;
    protected float yaw;
    protected float pitch;

    protected class_1297(UUID uuid, String name) {
        this.uuid = uuid;
        this.name = name;
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public class_2338 method_24515() {
        return class_2338.method_49637(x, y, z);
    }
}
