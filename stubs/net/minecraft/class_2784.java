// Stand-in for Minecraft 1.21 (the host): WorldBorder. A plain stand-in, not the real game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** A world border; every setter tells the listeners. Size changes over time are linear. */
public class class_2784 {

    private final List<class_2780> listeners = new ArrayList<>();
    private double centerX;
    private double centerZ;
    private double lerpFrom = 5.9999968E7;
    private double lerpTarget = 5.9999968E7;
    private long lerpStart;
    private long lerpDuration;
    private double damagePerBlock = 0.2;
    private double safeZone = 5.0;
    private int warningBlocks = 5;
    private int warningTime = 15;

    public void method_11983(class_2780 listener) {
        listeners.add(listener);
    }

    public double method_11964() {
        return centerX;
    }

    public double method_11980() {
        return centerZ;
    }

    /** The current size, part way along a size change that is still running. */
    public double method_11965() {
        long left = method_11962();
        return left == 0 ? lerpTarget : lerpTarget + (lerpFrom - lerpTarget) * left / lerpDuration;
    }

    public double method_11954() {
        return lerpTarget;
    }

    public long method_11962() {
        return Math.max(0L, lerpStart + lerpDuration - System.currentTimeMillis());
    }

    public double method_11953() {
        return damagePerBlock;
    }

    public double method_11971() {
        return safeZone;
    }

    public int method_11972() {
        return warningBlocks;
    }

    public int method_11956() {
        return warningTime;
    }

    public void method_11978(double x, double z) {
        centerX = x;
        centerZ = z;
        listeners.forEach(l -> l.method_11930(this, x, z));
    }

    public void method_11969(double size) {
        lerpFrom = lerpTarget = size;
        lerpDuration = 0L;
        listeners.forEach(l -> l.method_11934(this, size));
    }

    public void method_11957(double from, double to, long millis) {
        lerpFrom = from;
        lerpTarget = to;
        lerpStart = System.currentTimeMillis();
        lerpDuration = millis;
        listeners.forEach(l -> l.method_11931(this, from, to, millis));
    }

    public void method_11955(double amount) {
        damagePerBlock = amount;
        listeners.forEach(l -> l.method_11929(this, amount));
    }

    public void method_11981(double distance) {
        safeZone = distance;
        listeners.forEach(l -> l.method_11935(this, distance));
    }

    public void method_11967(int blocks) {
        warningBlocks = blocks;
        listeners.forEach(l -> l.method_11933(this, blocks));
    }

    public void method_11975(int time) {
        warningTime = time;
        listeners.forEach(l -> l.method_11932(this, time));
    }

    /** Border settings as stored in level data. */
    public record class_5200(double centerX, double centerZ, double size) {
        /**
         * Only the center and the current size are kept, so a size change still running is stored
         * as its size at that moment, and damage, safe zone and warning values are not stored; the
         * game's settings hold all of these.
         */
        public class_5200(class_2784 border) {
            this(border.method_11964(), border.method_11980(), border.method_11965());
        }
    }
}
