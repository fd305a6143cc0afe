// Stand-in for Fabric (the host's mod loader and API): a plain stand-in, not the real thing.
package net.fabricmc.fabric.api.command.v2;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_2168;
import net.minecraft.class_5455;

/** Mods add their commands to the server's dispatcher. */
public interface CommandRegistrationCallback {
    Event<CommandRegistrationCallback> EVENT = Event.create(CommandRegistrationCallback.class);

    void register(CommandDispatcher<class_2168> dispatcher, class_5455 registryAccess, boolean dedicated);
}
