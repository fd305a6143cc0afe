// Stand-in for Fabric (the host's mod loader and API): a plain stand-in, not the real thing.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

/** Levels loaded and unloaded. */
public final class ServerWorldEvents {
    public static final Event<Load> LOAD = Event.create(Load.class);
    public static final Event<Unload> UNLOAD = Event.create(Unload.class);

    private ServerWorldEvents() {
    }

    /** A level was loaded. */
    public interface Load {
        void onWorldLoad(MinecraftServer server, class_3218 world);
    }

    /** A level was unloaded. */
    public interface Unload {
        void onWorldUnload(MinecraftServer server, class_3218 world);
    }
}
