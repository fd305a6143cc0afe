// Stand-in for Minecraft 1.21 (the host): CommandSourceStack. A plain stand-in, not the real game.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

/** Who runs a command: the console (level 4) or a player (their op level). Collects the replies. */
public final class class_2168 {

    /** Success and failure messages, in order, as plain text. */
    public final List<String> messages = new ArrayList<>();
    private final MinecraftServer server;
    private final class_3222 player;
    private final int permissionLevel;

    public class_2168(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.player = player;
        this.permissionLevel = player == null ? 4 : player.permissionLevel;
    }

    public boolean method_9259(int level) {
        return permissionLevel >= level;
    }

    public class_3222 method_44023() {
        return player;
    }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public class_1297 method_9228() {
        return player;
    }

    public MinecraftServer method_9211() {
        return server;
    }

    public String method_9214() {
        return player == null ? "Server" : player.method_5477().getString();
    }

    public void method_9226(Supplier<class_2561> message, boolean broadcastToOps) {
        messages.add(message.get().getString());
    }

    public void method_9213(class_2561 message) {
        messages.add(message.getString());
    }
}
