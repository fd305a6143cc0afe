// Stand-in for Minecraft 1.21 (the host): LivingEntity. A plain stand-in, not the real game.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

/** An entity with health and effects. */
public abstract class class_1309 extends class_1297 {

    private float health = 20.0F;
    private final List<class_1293> effects = new ArrayList<>();

    protected class_1309(UUID uuid, String name) {
        super(uuid, name);
    }

    public float method_6032() {
        return health;
    }

    /**
     * Maximum health is fixed at 20 here; the game takes it from the entity's attributes.
     */
    public float method_6063() {
        return 20.0F;
    }

    public void method_6033(float value) {
        health = Math.max(0.0F, Math.min(method_6063(), value));
    }

    public boolean method_5805() {
        return health > 0.0F;
    }

    public Collection<class_1293> method_6026() {
        return effects;
    }

    public boolean method_6012() {
        boolean had = !effects.isEmpty();
        effects.clear();
        return had;
    }

    public boolean method_6092(class_1293 effect) {
        return effects.add(effect);
    }
}
