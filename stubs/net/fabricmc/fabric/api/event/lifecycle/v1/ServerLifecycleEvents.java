// Stand-in for Fabric (the host's mod loader and API): a plain stand-in, not the real thing.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

/** Server start and stop. */
public final class ServerLifecycleEvents {
    public static final Event<ServerStarted> SERVER_STARTED = Event.create(ServerStarted.class);
    public static final Event<ServerStopping> SERVER_STOPPING = Event.create(ServerStopping.class);

    private ServerLifecycleEvents() {
    }

    /** The server has started. */
    public interface ServerStarted {
        void onServerStarted(MinecraftServer server);
    }

    /** The server is stopping. */
    public interface ServerStopping {
        void onServerStopping(MinecraftServer server);
    }
}
