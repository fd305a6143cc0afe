// Stand-in for Fabric (the host's mod loader and API): a plain stand-in, not the real thing.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

/** Around each server tick. */
public final class ServerTickEvents {
    public static final Event<StartTick> START_SERVER_TICK = Event.create(StartTick.class);
    public static final Event<EndTick> END_SERVER_TICK = Event.create(EndTick.class);

    private ServerTickEvents() {
    }

    /** Before the levels tick. */
    public interface StartTick {
        void onStartTick(MinecraftServer server);
    }

    /** After the levels ticked. */
    public interface EndTick {
        void onEndTick(MinecraftServer server);
    }
}
