/*
 * Wires the mod into the Fabric server. It loads Config, then registers the /cw command tree. It
 * forwards lifecycle, tick, death, respawn, world-change and connection events to WorldManager and
 * PlayerHooks. Each listener is a thin lambda or method reference that drops any event arguments
 * its target does not take.
 */
package com.braretor;

import com.braretor.command.CwCommand;
import com.braretor.world.PlayerHooks;
import com.braretor.world.WorldManager;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityWorldChangeEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;

public final class BrareTorFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        // Runs before any registration, so the Config values are already set when a command or
        // hook first reads them.
        Config.loadFromDisk();
        BrareTor.LOGGER.info("Initializing BrareTor (Fabric).");

        CommandRegistrationCallback.EVENT.register(
                (dispatcher, registry, env) -> CwCommand.register(dispatcher));

        ServerLifecycleEvents.SERVER_STARTED.register(server -> WorldManager.get().onServerStarted(server));
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> WorldManager.get().onServerStopping());

        ServerTickEvents.START_SERVER_TICK.register(PlayerHooks::onServerTickPre);
        ServerTickEvents.END_SERVER_TICK.register(PlayerHooks::onServerTickEnd);

        ServerLivingEntityEvents.AFTER_DEATH.register((entity, damageSource) -> PlayerHooks.onDeath(entity));
        // Only the new player object is forwarded; oldPlayer and the alive flag are dropped.
        ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) -> PlayerHooks.onRespawn(newPlayer));

        ServerEntityWorldChangeEvents.AFTER_PLAYER_CHANGE_WORLD.register(
                (player, origin, destination) -> PlayerHooks.onChangedWorld(player, origin, destination));
        // Join and disconnect both pass the value that handler.method_32311() returns, so both
        // hooks receive it the same way.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> PlayerHooks.onLoggedIn(handler.method_32311()));
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> PlayerHooks.onLoggedOut(handler.method_32311()));
    }
}
