// Stand-in for the host (a Fabric dedicated server and its console): the example server. Not the real game.
package host;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.sk89q.worldedit.fabric.FabricWorldEdit;
import dev.emi.trinkets.api.TrinketComponent;
import dev.emi.trinkets.api.TrinketsApi;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1277;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2338;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

/**
 * Does the host's part: loads the mod named in fabric.mod.json, fires the Fabric events, brings up a server
 * (world in {@code run/world}, config in {@code run/config}) and runs console lines against it.
 */
public final class ExampleServer {

    public final MinecraftServer server;
    public final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    /** Everyone who joined this session, online or not. */
    private final Map<String, class_3222> players = new LinkedHashMap<>();
    /** The levels loaded when the server started: the host ticks these. */
    private final List<class_5321<class_1937>> startLevels;

    public ExampleServer(Path runDir) throws Exception {
        Event.clearAll();
        FabricLoader.getInstance().setConfigDir(runDir.resolve("config"));
        JsonObject mod;
        try (Reader r = new InputStreamReader(ExampleServer.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            mod = JsonParser.parseReader(r).getAsJsonObject();
        }
        // Only "main" entrypoints written as plain class-name strings are run here; Fabric also
        // accepts object entries that name a language adapter, and it runs "server" entrypoints on
        // a dedicated server.
        for (var entry : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(entry.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
        }
        server = new MinecraftServer(runDir.resolve("world"));
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, server.method_30611(), true);
        // SERVER_STARTING is never fired here, whereas Fabric fires it before the player list and
        // levels are loaded.
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        startLevels = List.copyOf(server.field_4589.keySet());
    }

    public static void main(String[] args) throws Exception {
        ExampleServer host = new ExampleServer(Path.of("run"));
        System.out.println("Server started. Console lines: /<command>, join, as, tab, give, trinket, info, portal, die,"
                + " leave, we, tick, stop.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            if (line.isBlank()) continue;
            String out = host.run(line);
            if (!out.isEmpty()) System.out.println(out);
        }
        host.stop();
    }

    /** Runs one console line and returns what it prints. */
    public String run(String line) {
        String[] w = line.trim().split(" +");
        try {
            if (line.startsWith("/")) return command(null, line.substring(1));
            class_3222 p = w[0].equals("join") || w[0].equals("tick") || w[0].equals("tab") ? null : player(w[1]);
            switch (w[0]) {
                case "join":
                    return join(w[1], w.length > 2 && w[2].equals("op"));
                case "as":
                    return command(p, line.substring(line.indexOf('/') + 1));
                case "tab":
                    String partial = line.substring(line.indexOf(' ', line.indexOf(' ') + 1) + 1).replaceFirst("^/", "");
                    class_2168 src = new class_2168(server, w[1].equals("console") ? null : player(w[1]));
                    return String.join(" ", dispatcher.getCompletionSuggestions(partial, src).join().getList());
                case "give":
                    p.method_31548().method_7398(new class_1799(w[2], w.length > 3 ? Integer.parseInt(w[3]) : 1));
                    return "";
                case "trinket":
                    for (Map<String, class_1277> slots : TrinketsApi.getTrinketComponent(p).orElseThrow().getInventory().values()) {
                        for (class_1277 slot : slots.values()) {
                            if (slot.add(new class_1799(w[2], 1))) return "";
                        }
                    }
                    return "No free trinket slot.";
                case "info":
                    return info(p);
                case "portal":
                    class_3218 target = server.method_3847(class_5321.method_29179(class_7924.field_41223, class_2960.method_12829(w[2])));
                    if (target == null) return "No such dimension: " + w[2];
                    class_2338 s = target.method_43126();
                    p.method_14251(target, s.method_10263() + 0.5,
                            target.method_8624(class_2902.class_2903.field_13203, s.method_10263(), s.method_10260()),
                            s.method_10260() + 0.5, p.method_36454(), p.method_36455());
                    return "";
                case "die":
                    ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(p, "generic");
                    p.method_6033(p.method_6063());
                    placeAtSpawn(p);
                    // The same object is passed as both the old and the new player; the game
                    // builds a new player object on respawn and copies state across to it.
                    ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(p, p, false);
                    return "";
                case "leave":
                    ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(p.field_13987, server);
                    server.method_3760().method_14571().remove(p);
                    p.method_51469().method_18456().remove(p);
                    return "";
                case "we":
                    return String.valueOf(FabricWorldEdit.inst.getPermissionsProvider().hasPermission(p, w[2]));
                case "tick":
                    tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
                    return "";
                default:
                    return "Unknown console line: " + line;
            }
        } catch (Exception e) {
            return "Error: " + e;
        }
    }

    private class_3222 player(String name) {
        class_3222 p = players.get(name);
        if (p == null || !server.method_3760().method_14571().contains(p)) throw new IllegalArgumentException("Not online: " + name);
        return p;
    }

    private String command(class_3222 player, String command) {
        class_2168 source = new class_2168(server, player);
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.messages.add(e.getMessage());
        }
        return String.join("\n", source.messages);
    }

    /** A player connects: in the level they left if it still exists, else at the overworld spawn. */
    private String join(String name, boolean op) {
        class_3222 p = players.get(name);
        if (p != null && server.method_3760().method_14571().contains(p)) return name + " is already online.";
        if (p == null) {
            UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
            p = new class_3222(server, uuid, name, 0);
            players.put(name, p);
            placeAtSpawn(p);
        } else {
            class_3218 left = server.method_3847(p.method_51469().method_27983());
            if (left == null) {
                placeAtSpawn(p);
            } else {
                p.place(left, p.method_23317(), p.method_23318(), p.method_23321(), p.method_36454(), p.method_36455());
            }
        }
        p.permissionLevel = op ? 4 : 0;
        server.method_3760().method_14571().add(p);
        // The packet sender argument is null here, where Fabric passes a real sender.
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(p.field_13987, null, server);
        return name + " joined in " + p.method_51469().method_27983().method_29177() + ".";
    }

    private void placeAtSpawn(class_3222 p) {
        class_3218 overworld = server.method_30002();
        class_2338 s = overworld.method_43126();
        p.place(overworld, s.method_10263() + 0.5, s.method_10264(), s.method_10260() + 0.5, 0.0F, 0.0F);
    }

    private String info(class_3222 p) {
        class_3218 level = p.method_51469();
        List<String> trinkets = new ArrayList<>();
        TrinketComponent component = TrinketsApi.getTrinketComponent(p).orElseThrow();
        component.getInventory().forEach((group, slots) -> slots.forEach((slot, items) -> trinkets.add(group + "/" + slot + "=" + items)));
        String out = "dimension: " + level.method_27983().method_29177()
                + "\nposition: " + p.method_23317() + " " + p.method_23318() + " " + p.method_23321()
                + "\ngamemode: " + p.field_13974.method_14257().method_8381()
                + "\ndifficulty: " + level.method_8407().method_5460()
                + "\nhealth: " + p.method_6032() + ", food: " + p.method_7344().method_7586()
                + "\nxp: level " + p.field_7520 + ", total " + p.field_7495
                + "\ninventory: " + p.method_31548()
                + "\ntrinkets: " + String.join(", ", trinkets)
                + "\npackets: " + p.field_13987.sent;
        p.field_13987.sent.clear();
        return out;
    }

    /** Server ticks: START_SERVER_TICK, the start levels' own ticks, END_SERVER_TICK. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(server);
            // Only levels that existed at startup are ticked, so a level added later never ticks;
            // the game ticks every loaded level on each server tick.
            for (class_5321<class_1937> key : startLevels) {
                class_3218 level = server.method_3847(key);
                if (level != null) level.method_18765(() -> true);
            }
            server.method_5383();
            ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
        }
    }

    /** Fires SERVER_STOPPING, then saves the levels. */
    public void stop() throws Exception {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
        for (class_3218 level : server.field_4589.values()) level.method_14176(null, true, false);
    }
}
