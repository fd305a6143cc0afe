// Stand-in for Fabric (the host's mod loader and API): a plain stand-in, not the real thing.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1309;

/** Living entities on the server. */
public final class ServerLivingEntityEvents {
    public static final Event<AfterDeath> AFTER_DEATH = Event.create(AfterDeath.class);

    private ServerLivingEntityEvents() {
    }

    /** An entity died. */
    public interface AfterDeath {
        void afterDeath(class_1309 entity, String damageSource);
    }
}
