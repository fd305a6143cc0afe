/*
 * Registers the /cw command tree with a Brigadier dispatcher and implements each branch: creating,
 * importing, deleting, listing and teleporting to custom worlds, plus per-dimension settings for
 * the dimension the calling player stands in. register builds the tree once, and each executes
 * callback reads its arguments, checks the caller, then calls WorldManager, WorldImporter or
 * WorldConfig and replies through Msg helpers. Admin branches share one predicate that reads
 * Config.permissionLevel() on every check. Deletion keeps a static map of pending requests, and a
 * matching second call within the window performs the delete.
 */
package com.braretor.command;

import com.braretor.Config;
import com.braretor.BrareTor;
import com.braretor.world.CustomWorld;
import com.braretor.world.CustomWorldType;
import com.braretor.world.WorldConfig;
import com.braretor.world.WorldEditCompat;
import com.braretor.world.WorldImporter;
import com.braretor.world.WorldManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.OptionalLong;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;

import net.minecraft.class_124;
import net.minecraft.class_1267;
import net.minecraft.class_1928;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

/**
 * /cw <subcommand>
 * - create / import  → manage worlds; seed is optional (import reads it from level.dat)
 * - config           → per-dim settings, only acts on the dimension you're standing in
 * - list / tp        → expose custom worlds, optionally to players
 * Admin commands require the permission level from {@link Config#permissionLevel()}.
 */
public final class CwCommand {

    /**
     * Private constructor, since the class only holds static command handlers.
     */
    private CwCommand() {}

    /** Admin gate level — value from {@link Config#permissionLevel()}. */
    private static int adminLevel() {
        // Looked up on every call instead of stored, so each permission check uses whatever
        // Config.permissionLevel() returns at that moment.
        return Config.permissionLevel();
    }

    /**
     * Suggests the name of every world WorldManager currently lists, for /cw delete. The delete
     * handler lowercases its input anyway, so case in the suggestion does not matter.
     */
    private static final SuggestionProvider<class_2168> WORLD_NAMES =
            (ctx, builder) -> class_2172.method_9264(
                    WorldManager.get().list().stream().map(CustomWorld::name), builder);

    /**
     * Offers the CustomWorldType constant names in upper case. create and import uppercase the
     * typed value, so "flat" is accepted as well as "FLAT".
     */
    private static final SuggestionProvider<class_2168> TYPES =
            (ctx, builder) -> class_2172.method_9264(
                    java.util.Arrays.stream(CustomWorldType.values())
                            .map(CustomWorldType::name), builder);

    /**
     * Suggests the folder names WorldImporter.listImportable finds for this server. This overload
     * takes a collection, where WORLD_NAMES and TYPES pass a stream.
     */
    private static final SuggestionProvider<class_2168> IMPORT_NAMES =
            (ctx, builder) -> class_2172.method_9265(
                    WorldImporter.listImportable(ctx.getSource().method_9211()), builder);

    /** Valid /tp targets: bare path for minecraft:* and braretor:* dims, full id
     *  for any other namespace. Non-admins only see public dims and dims they may
     *  return to — otherwise tab-complete would leak names of dims the command
     *  refuses to teleport them to. */
    private static final SuggestionProvider<class_2168> TP_TARGETS = (ctx, builder) -> {
        // Candidates are collected here and handed to the builder in one call at the end.
        java.util.List<String> options = new java.util.ArrayList<>();
        // Permission is evaluated per suggestion request, which matches the check the tp handler
        // repeats when the command actually runs.
        boolean isAdmin = ctx.getSource().method_9259(adminLevel());
        // Null when the source is not a player, such as the console or a command block. A
        // non-admin source without a player then sees only public dimensions.
        class_3222 self = ctx.getSource().method_44023();
        MinecraftServer server = ctx.getSource().method_9211();
        // Walks every loaded dimension key on the server, vanilla ones included, not just custom
        // worlds.
        for (class_5321<class_1937> key : server.method_29435()) {
            class_2960 loc = key.method_29177();
            // Public worlds bypass the return-points rule; private dims stay hidden
            // from non-admin tab-complete — outside return points.
            if (!isAdmin
                    && !WorldConfig.get(loc).publicWorld()
                    && (self == null
                        || !com.braretor.world.ReturnPoints.canReturnTo(
                                self.method_5667(),
                                self.method_51469().method_27983().method_29177(),
                                loc))) {
                continue;
            }
            // Display form: minecraft:the_nether is offered as "the_nether" and braretor:mines as
            // "mines", while othermod:sky stays "othermod:sky". resolveLevel tries custom world
            // names first and reads other bare names as minecraft ids, so foreign namespaces need
            // the full id.
            String ns = loc.method_12836();
            if (ns.equals("minecraft")) {
                options.add(loc.method_12832());
            } else if (ns.equals("braretor")) {
                options.add(loc.method_12832());
            } else {
                options.add(loc.toString());
            }
        }
        return class_2172.method_9265(options, builder);
    };

    /**
     * Builds the whole /cw tree and registers it once. Branches guarded by requires are neither
     * suggested to nor runnable by sources that fail the predicate.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // One predicate is reused by every admin branch. tp, list and help have no guard and
        // instead apply their own permission-dependent logic.
        Predicate<class_2168> isAdmin = s -> s.method_9259(adminLevel());

        // Bare /cw runs the same handler as /cw help.
        var root = class_2170.<class_2168>method_9247("cw").executes(CwCommand::help);

        // /cw help — always available
        root.then(class_2170.<class_2168>method_9247("help").executes(CwCommand::help));

        // /cw create <name> <type> [seed] [structures]  (admin)
        root.then(class_2170.<class_2168>method_9247("create")
                .requires(isAdmin)
                .then(class_2170.method_9244("worldName", StringArgumentType.word())
                        // Fallback: random seed, generate structures on.
                        .then(class_2170.method_9244("type", StringArgumentType.word())
                                .suggests(TYPES)
                                .executes(ctx -> create(ctx,
                                        ThreadLocalRandom.current().nextLong(), true))
                                // /cw create <name> <type> <seed>
                                .then(class_2170.method_9244("seed", LongArgumentType.longArg())
                                        .executes(ctx -> create(ctx,
                                                LongArgumentType.getLong(ctx, "seed"), true))
                                        // /cw create <name> <type> <seed> <structures>
                                        .then(class_2170.method_9244("structures", BoolArgumentType.bool())
                                                .executes(ctx -> create(ctx,
                                                        LongArgumentType.getLong(ctx, "seed"),
                                                        BoolArgumentType.getBool(ctx, "structures"))))))));

        // /cw import <name> <type> [seed]  (admin, source folder = level/braretor_import/<name>/)
        root.then(class_2170.<class_2168>method_9247("import")
                .requires(isAdmin)
                .then(class_2170.method_9244("worldName", StringArgumentType.word())
                        .suggests(IMPORT_NAMES)
                        .then(class_2170.method_9244("type", StringArgumentType.word())
                                .suggests(TYPES)
                                // seed omitted → read from copied level.dat
                                .executes(ctx -> importWorld(ctx, OptionalLong.empty()))
                                .then(class_2170.method_9244("seed", LongArgumentType.longArg())
                                        .executes(ctx -> importWorld(ctx,
                                                OptionalLong.of(LongArgumentType.getLong(ctx, "seed"))))))));

        // /cw tp <world> — admins anywhere; others only to public dims or a dim they may return to
        root.then(class_2170.<class_2168>method_9247("tp")
                .then(class_2170.method_9244("worldName", StringArgumentType.greedyString())
                        .suggests(TP_TARGETS)
                        .executes(CwCommand::tp)));

        // /cw delete <world>  (admin, requires second invocation within confirm window)
        root.then(class_2170.<class_2168>method_9247("delete")
                .requires(isAdmin)
                .then(class_2170.method_9244("worldName", StringArgumentType.word())
                        .suggests(WORLD_NAMES)
                        .executes(CwCommand::delete)));

        // /cw list  — visible to players; content scales with permission level.
        // Non-admins see custom worlds flagged public=true. Ops see everything,
        // plus a notice for each custom world that failed to load.
        root.then(class_2170.<class_2168>method_9247("list").executes(CwCommand::list));

        // /cw config ... (admin, acts on the dim the player is standing in)
        SuggestionProvider<class_2168> gamemodes =
                (ctx, builder) -> class_2172.method_9264(
                        java.util.Arrays.stream(class_1934.values())
                                .map(class_1934::method_8381), builder);
        // Offers each difficulty constant by its name. configSetDifficulty lowercases the typed
        // word and rejects it when the reverse lookup yields null.
        SuggestionProvider<class_2168> difficulties =
                (ctx, builder) -> class_2172.method_9264(
                        java.util.Arrays.stream(class_1267.values())
                                .map(class_1267::method_5460), builder);

        // Gamerule tree: /cw config gamerule [<rule> [<value>|reset]]
        // Built off class_1928.method_20744 — same data vanilla uses to drive
        // /gamerule. Single traversal: each rule's callback registers its
        // literal/argument subtree directly onto the same gameruleRoot.
        var gameruleRoot = class_2170.<class_2168>method_9247("gamerule").executes(CwCommand::gameruleList);
        // The visitor is called once per registered rule with its key and type. The shared generic
        // T keeps each rule's key, typed argument and callbacks consistent.
        class_1928.method_20744(new class_1928.class_4311() {
            @Override public <T extends class_1928.class_4315<T>> void method_20762(class_1928.class_4313<T> key, class_1928.class_4314<T> type) {
                // For each rule, the bare name runs a query, "reset" clears the override, and the
                // type-specific argument named "value" sets it. gameruleSet reads the argument
                // back under that same name, so the two must match.
                gameruleRoot.then(
                    class_2170.<class_2168>method_9247(key.method_20771())
                        .executes(c -> gameruleQuery(c, key))
                        .then(class_2170.<class_2168>method_9247("reset")
                            .executes(c -> gameruleReset(c, key, type)))
                        .then(type.method_20775("value")
                            .executes(c -> gameruleSet(c, key)))
                );
            }
        });

        // The config branch is admin-only as a whole. Each handler in this class below takes its
        // target from the player's current dimension, so none of them can run from the console.
        root.then(class_2170.<class_2168>method_9247("config")
                .requires(isAdmin)
                .executes(CwCommand::configShow)
                .then(class_2170.<class_2168>method_9247("sharedinventory")
                        .then(class_2170.method_9244("value", BoolArgumentType.bool())
                                .executes(CwCommand::configSetShared)))
                .then(class_2170.<class_2168>method_9247("gamemode")
                        .then(class_2170.method_9244("mode", StringArgumentType.word())
                                .suggests(gamemodes)
                                .executes(CwCommand::configSetGamemode)))
                .then(class_2170.<class_2168>method_9247("publicWorld")
                        .then(class_2170.method_9244("value", BoolArgumentType.bool())
                                .executes(CwCommand::configSetPublic)))
                .then(class_2170.<class_2168>method_9247("worldedit")
                        .then(class_2170.method_9244("value", BoolArgumentType.bool())
                                .executes(CwCommand::configSetWorldEdit)))
                // /cw config worldspawn [<pos>] [<angle>]
                // Bare = current pos + facing. With pos = set explicitly. With
                // pos + angle = full override. `reset` clears the override.
                .then(class_2170.<class_2168>method_9247("worldspawn")
                        .executes(c -> setWorldSpawn(c, null, null))
                        .then(class_2170.<class_2168>method_9247("reset").executes(CwCommand::resetWorldSpawn))
                        .then(class_2170.method_9244("pos", net.minecraft.class_2262.method_9698())
                                .executes(c -> setWorldSpawn(c, net.minecraft.class_2262.method_48299(c, "pos"), null))
                                .then(class_2170.method_9244("angle", net.minecraft.class_5473.method_30658())
                                        .executes(c -> setWorldSpawn(c,
                                                net.minecraft.class_2262.method_48299(c, "pos"),
                                                net.minecraft.class_5473.method_30660(c, "angle"))))))
                .then(class_2170.<class_2168>method_9247("difficulty")
                        .then(class_2170.method_9244("level", StringArgumentType.word())
                                .suggests(difficulties)
                                .executes(CwCommand::configSetDifficulty)))
                .then(CwWorldBorder.build())
                .then(gameruleRoot));

        // The builder is turned into nodes here, so every branch, including the gamerule subtree,
        // must be attached before this call.
        dispatcher.register(root);
    }

    // ------------------------------------------------------------------------
    // /cw help  — overview & discoverability, shared by players and admins.
    // Sections render conditionally based on the caller's permission level.
    // ------------------------------------------------------------------------

    private static int help(CommandContext<class_2168> ctx) {
        // Non-admins get only the three player commands, worded to match what tp and list will
        // actually allow them.
        class_2168 src = ctx.getSource();
        boolean admin = src.method_9259(adminLevel());
        // The banner starts the single component that the following Msg.ln calls append lines to.
        class_5250 out = Msg.banner("BrareTor Help");
        Msg.ln(out, Msg.muted("Type a command or hover for details."));
        Msg.ln(out, class_2561.method_43473());

        // ---- Player commands ----
        Msg.ln(out, Msg.header("Players"));
        Msg.ln(out, helpLine("/cw help", "Show this help."));
        Msg.ln(out, helpLine("/cw tp <world>",
                admin ? "Teleport to any dimension."
                      : "Teleport to a public world, or back to the dimension you came from."));
        Msg.ln(out, helpLine("/cw list",
                admin ? "List all custom worlds (public flag shown)."
                      : "List public worlds."));

        // Everything in this block is shown only to admins, matching the requires guards on
        // create, import, delete and config.
        if (admin) {
            // ---- World management ----
            Msg.ln(out, class_2561.method_43473());
            Msg.ln(out, Msg.header("Admin — World Management"));
            Msg.ln(out, helpLine("/cw create <name> <type> [seed] [structures]",
                    "Create a new world. Type: NORMAL/FLAT/NETHER/END. structures defaults to true."));
            Msg.ln(out, helpLine("/cw import <name> <type> [seed]",
                    "Import from braretor_import/<name>/. Seed read from level.dat if omitted."));
            Msg.ln(out, helpLine("/cw delete <name>",
                    "Delete a world (requires confirmation)."));

            // ---- Per-world config ----
            Msg.ln(out, class_2561.method_43473());
            Msg.ln(out, Msg.header("Admin — Per-World Config (run from inside the dim)"));
            Msg.ln(out, helpLine("/cw config",
                    "Show the current world's config."));
            Msg.ln(out, helpLine("/cw config sharedinventory <true|false>",
                    "Share inventory with other shared worlds."));
            Msg.ln(out, helpLine("/cw config gamemode <survival|creative|adventure|spectator>",
                    "Gamemode applied on arrival."));
            Msg.ln(out, helpLine("/cw config publicWorld <true|false>",
                    "Allow non-OPs to /cw tp here."));
            Msg.ln(out, helpLine("/cw config worldedit <true|false>",
                    "Let non-OPs use WorldEdit here (requires WorldEdit). WorldEdit is creative-only for everyone."));
            Msg.ln(out, helpLine("/cw config worldspawn [<pos>] [<angle>]",
                    "Set this dim's spawn point. No args = your position. 'reset' = auto."));
            Msg.ln(out, helpLine("/cw config difficulty <peaceful|easy|normal|hard>",
                    "Custom worlds only."));
            Msg.ln(out, helpLine("/cw config worldborder ...",
                    "Per-dim worldborder (same args as /worldborder)."));
            Msg.ln(out, helpLine("/cw config gamerule [<rule> [<value>|reset]]",
                    "Per-dim gamerule overrides (reset removes the override)."));

            Msg.ln(out, class_2561.method_43473());
            Msg.ln(out, Msg.muted("Note: doDaylightCycle on custom dims has no effect — game time is shared with overworld."));
        }

        // Sent only to the caller with the broadcast flag off, and returns 1 as the success count.
        src.method_9226(() -> out, false);
        return 1;
    }

    /** Build one "cmd — description" line, indented by two spaces. */
    private static class_5250 helpLine(String cmd, String desc) {
        // Produces, for example, "  /cw help — Show this help.", with the indent, command, dash
        // and description each styled separately.
        return Msg.text("  ", Msg.MUTED)
                .method_10852(Msg.cmd(cmd))
                .method_10852(Msg.muted(" — "))
                .method_10852(Msg.label(desc));
    }

    // ------------------------------------------------------------------------

    private static int create(CommandContext<class_2168> ctx, long seed, boolean generateStructures) {
        // Reached only from the create branches, which pass a random seed and true when those
        // arguments are omitted.
        class_2168 src = ctx.getSource();
        // The name is lowercased before it reaches WorldManager, so "Mines" and "mines" refer to
        // the same world.
        String name = StringArgumentType.getString(ctx, "worldName").toLowerCase();
        // Uppercased so "flat" matches the FLAT constant. valueOf throws IllegalArgumentException
        // for any other word, and that is turned into the usage message below.
        String typeStr = StringArgumentType.getString(ctx, "type").toUpperCase();
        CustomWorldType type;
        try {
            type = CustomWorldType.valueOf(typeStr);
        } catch (IllegalArgumentException e) {
            src.method_9213(Msg.fail("Unknown type. Use NORMAL, FLAT, NETHER or END."));
            return 0;
        }
        try {
            // Exceptions from WorldManager.create are sorted by the two catch blocks below.
            CustomWorld w = WorldManager.get().create(name, type, seed, generateStructures);
            // The log line records which source created the world and with which settings.
            BrareTor.LOGGER.info("[/cw create] {} created world '{}' (type={}, seed={}, structures={})",
                    src.method_9214(), w.name(), w.type(), w.seed(), w.generateStructures());
            // The success line echoes values read back from the returned CustomWorld rather than
            // the raw arguments, and it is sent with the broadcast flag set.
            src.method_9226(() -> Msg.ok(Msg.empty()
                    .method_10852(Msg.label("Created world "))
                    .method_10852(Msg.accent(w.name()))
                    .method_10852(Msg.label(" ("))
                    .method_10852(Msg.value(w.type().name()))
                    .method_10852(Msg.label(", seed="))
                    .method_10852(Msg.value(String.valueOf(w.seed())))
                    .method_10852(Msg.label(", structures="))
                    .method_10852(Msg.bool(w.generateStructures()))
                    .method_10852(Msg.label(")"))), true);
            // Runtime-tick caveat goes out as a separate follow-up line.
            src.method_9226(() -> Msg.empty()
                    .method_10852(Msg.text("[!] ", class_124.field_1054, class_124.field_1067))
                    .method_10852(Msg.warn("Server restart recommended"))
                    .method_10852(Msg.muted(" — runtime-created worlds run on a workaround tick loop; "))
                    .method_10852(Msg.muted("a restart integrates them properly with vanilla ticking.")), false);
            return 1;
        } catch (IllegalArgumentException | IllegalStateException e) {
            src.method_9213(Msg.fail(e.getMessage()));
            return 0;
        } catch (Exception e) {
            src.method_9213(Msg.fail("Failed to create world: " + e.getMessage()));
            return 0;
        }
    }

    /**
     * Checks run in order: player source, resolvable target, not already there, permission, then
     * the teleport itself. Each failure returns 0 with its own message.
     */
    private static int tp(CommandContext<class_2168> ctx) {
        class_2168 src = ctx.getSource();
        class_3222 player;
        try {
            // Throws for sources that are not players. The exception is caught and turned into a
            // plain error, because the teleport needs a player entity.
            player = src.method_9207();
        } catch (Exception e) {
            src.method_9213(Msg.fail("Only players can use /cw tp."));
            return 0;
        }

        // Read as a greedy string so namespaced ids such as othermod:sky arrive whole, colon
        // included.
        String input = StringArgumentType.getString(ctx, "worldName");
        // Null covers both an id that cannot be parsed and a valid id with no loaded level.
        class_3218 target = resolveLevel(src.method_9211(), input);
        if (target == null) {
            src.method_9213(Msg.fail("Unknown dimension: " + input));
            return 0;
        }
        // Compares the player's current level object with the resolved one by identity.
        if (player.method_51469() == target) {
            src.method_9213(Msg.fail("Already in " + target.method_27983().method_29177()));
            return 0;
        }
        class_2960 targetDim = target.method_27983().method_29177();
        // Admins teleport anywhere. Non-admins can enter a dim if it's public
        // OR it's in the player's return-points (the dim they arrived from
        // via a prior teleport). Otherwise blocked.
        if (!src.method_9259(adminLevel())
                && !WorldConfig.get(targetDim).publicWorld()
                && !com.braretor.world.ReturnPoints.canReturnTo(
                        player.method_5667(),
                        player.method_51469().method_27983().method_29177(),
                        targetDim)) {
            src.method_9213(Msg.fail("This world is not public."));
            return 0;
        }
        // teleportPlayer returns false when the move is refused, and that return value is the only
        // signal checked here.
        if (!WorldManager.get().teleportPlayer(player, target)) {
            // The teleport was refused — don't report success we didn't achieve.
            src.method_9213(Msg.fail("The teleport was cancelled (another mod refused it). Nothing changed."));
            return 0;
        }
        class_2960 dim = target.method_27983().method_29177();
        src.method_9226(() -> Msg.ok(Msg.empty()
                .method_10852(Msg.label("Teleported to "))
                .method_10852(Msg.accent(dim.toString()))), false);
        return 1;
    }

    /** Short name → custom world; otherwise a dimension id, bare names defaulting to the minecraft namespace. */
    private static class_3218 resolveLevel(MinecraftServer server, String input) {
        // Custom world names win. Input "Mines" is lowercased, and if a world "mines" is
        // registered, its level key is used before any id parsing.
        CustomWorld w = WorldManager.get().get(input.toLowerCase());
        if (w != null) return server.method_3847(w.levelKey());
        class_2960 rl;
        // With a colon, the whole string is parsed as an id, and a parse failure gives null, which
        // is handled below.
        if (input.contains(":")) {
            rl = class_2960.method_12829(input);
        } else {
            // Bare names go to the minecraft namespace, so "the_nether" resolves to
            // minecraft:the_nether.
            rl = class_2960.method_43902("minecraft", input);
        }
        if (rl == null) return null;
        // Looks up the loaded level for that dimension key. When none is loaded this returns null,
        // which tp reports as an unknown dimension.
        return server.method_3847(class_5321.method_29179(class_7924.field_41223, rl));
    }

    // ------------------------------------------------------------------------

    private record Pending(String worldName, long deadlineMs) {}
    /**
     * Pending delete requests are keyed by requester: a player's UUID string or "__console__".
     * Each key holds one entry, so a new request replaces the previous one even when it names a
     * different world. Each Pending stores the lowercased world name and an epoch-millisecond
     * deadline.
     */
    private static final Map<String, Pending> PENDING_DELETIONS = new ConcurrentHashMap<>();

    /**
     * Two-step delete: the first call arms a pending request, and a matching second call within
     * the window performs it.
     */
    private static int delete(CommandContext<class_2168> ctx) {
        class_2168 src = ctx.getSource();
        // Lowercased to match both the form WorldManager checks and the name stored in the pending
        // entry.
        String name = StringArgumentType.getString(ctx, "worldName").toLowerCase();

        // Unknown names are rejected before any pending entry is created, so a mistyped name never
        // arms a confirmation.
        if (!WorldManager.get().exists(name)) {
            src.method_9213(Msg.fail("Unknown world: " + name));
            return 0;
        }
        // Console / RCON / command blocks share a single bucket so they can confirm
        // each other's request, but can NEVER cross with a player — keying them apart
        // stops a command-block impulse from "confirming" a player's just-issued delete.
        String key = src.method_9228() != null ? src.method_9228().method_5667().toString() : "__console__";
        // Wall-clock milliseconds, the same clock the stored deadlines are measured against.
        long now = System.currentTimeMillis();

        // Purge expired entries opportunistically.
        PENDING_DELETIONS.values().removeIf(p -> p.deadlineMs <= now);

        // Confirmation needs the same requester key, the same world name and an unexpired
        // deadline. For example, with a 30 s window, a first call at t=1,000,000 ms stores
        // 1,030,000, and a repeat at 1,020,000 deletes.
        Pending pending = PENDING_DELETIONS.get(key);
        if (pending != null && pending.worldName.equals(name) && pending.deadlineMs > now) {
            // The entry is removed before deleting, so after a failed delete the requester must
            // start a fresh two-step request.
            PENDING_DELETIONS.remove(key);
            // delete returns false on failure, and the reason, if any, is then read from
            // lastDeleteProblem.
            if (WorldManager.get().delete(name)) {
                BrareTor.LOGGER.info("[/cw delete] {} deleted world '{}'", src.method_9214(), name);
                src.method_9226(() -> Msg.ok(Msg.empty()
                        .method_10852(Msg.label("Deleted world "))
                        .method_10852(Msg.accent(name))), true);
                // Read right after the delete, so the count belongs to this deletion. Any positive
                // value adds a second, error-styled line after the success message.
                int leftovers = WorldManager.get().lastDeleteLeftovers();
                if (leftovers > 0) {
                    // The world is deleted, but some of its files are still on disk.
                    src.method_9213(Msg.fail(leftovers + " file(s) could not be removed (see the server log). " +
                            "Delete the world folder by hand before reusing the name '" + name + "'."));
                }
                // Still returns success, consistent with the "Deleted world" message already sent.
                return 1;
            }
            // Show the real reason when one is known.
            String problem = WorldManager.get().lastDeleteProblem();
            src.method_9213(Msg.fail(problem != null ? problem : "Delete failed."));
            return 0;
        }

        // Reached on a first call, a different world name or an expired entry, and arms a new
        // request.
        int seconds = Config.deleteConfirmSeconds();
        // seconds * 1000L multiplies in long, so a large configured window cannot overflow int.
        // For example, 30 gives a deadline of now + 30,000 ms.
        PENDING_DELETIONS.put(key, new Pending(name, now + seconds * 1000L));
        src.method_9226(() -> Msg.empty()
                .method_10852(Msg.text("[!] ", Msg.NEGATIVE, class_124.field_1067))
                .method_10852(Msg.negative("About to PERMANENTLY DELETE world "))
                .method_10852(Msg.text(name, Msg.NEGATIVE, class_124.field_1067))
                .method_10852(Msg.negative(" and all its files."))
                .method_10852(class_2561.method_43470("\n"))
                .method_10852(Msg.warn("Run "))
                .method_10852(Msg.cmd("/cw delete " + name))
                .method_10852(Msg.warn(" again within " + seconds + "s to confirm.")), false);
        // Returns 1 even though nothing is deleted yet, because arming the request is itself the
        // successful outcome.
        return 1;
    }

    // ------------------------------------------------------------------------
    // /cw list — output shape scales with permission level. Non-admins see only
    // public worlds from the registry; ops see every registered world, failures
    // included.
    // ------------------------------------------------------------------------

    private static int list(CommandContext<class_2168> ctx) {
        // The same permission check decides both which worlds are kept and how each line is
        // rendered.
        boolean isAdmin = ctx.getSource().method_9259(adminLevel());

        java.util.List<CustomWorld> worlds = new java.util.ArrayList<>();
        // Non-admins keep only worlds whose WorldConfig entry has publicWorld set, while admins
        // keep every listed world.
        for (CustomWorld w : WorldManager.get().list()) {
            if (isAdmin || WorldConfig.get(w.id()).publicWorld()) {
                worlds.add(w);
            }
        }

        if (isAdmin) {
            // Worlds that failed to load are reported to admins as separate error lines, sent
            // before the listing itself.
            for (CustomWorld failed : WorldManager.get().unloadedWorlds()) {
                ctx.getSource().method_9213(Msg.fail(
                        "World '" + failed.name() + "' failed to load (see the server log). " +
                        "It is still saved and will be retried at the next start; " +
                        "/cw delete " + failed.name() + " removes it."));
            }
        }

        // Returns 0 here, so an empty listing counts as no result.
        if (worlds.isEmpty()) {
            String msg = isAdmin ? "No custom worlds." : "No public worlds.";
            ctx.getSource().method_9226(() -> Msg.muted(msg), false);
            return 0;
        }

        String title = isAdmin ? "Custom worlds" : "Public worlds";
        // The title carries the filtered count, for example "Public worlds (2)".
        class_5250 out = Msg.banner(title + " (" + worlds.size() + ")");
        for (CustomWorld w : worlds) {
            // The public flag is looked up again for each world, but only admins see it displayed.
            boolean pub = WorldConfig.get(w.id()).publicWorld();
            class_5250 line = Msg.text("  • ", Msg.MUTED)
                    .method_10852(Msg.accent(w.name()))
                    .method_10852(Msg.muted(" ["))
                    .method_10852(Msg.value(w.type().name()))
                    .method_10852(Msg.muted("]"));
            if (isAdmin) {
                line.method_10852(Msg.muted("  "));
                line.method_10852(pub ? Msg.positive("public") : Msg.muted("private"));
            }
            Msg.ln(out, line);
        }
        ctx.getSource().method_9226(() -> out, false);
        // The command result is the number of listed worlds.
        return worlds.size();
    }

    // ------------------------------------------------------------------------
    // /cw import <worldName> <type> [seed]
    // ------------------------------------------------------------------------

    private static int importWorld(CommandContext<class_2168> ctx, OptionalLong explicitSeed) {
        // Parses the type the same way create does, then validates the name, checks the folder and
        // resolves the seed before WorldManager is called.
        class_2168 src = ctx.getSource();
        String name = StringArgumentType.getString(ctx, "worldName").toLowerCase();
        String typeStr = StringArgumentType.getString(ctx, "type").toUpperCase();
        CustomWorldType type;
        try {
            type = CustomWorldType.valueOf(typeStr);
        } catch (IllegalArgumentException e) {
            src.method_9213(Msg.fail("Unknown type. Use NORMAL, FLAT, NETHER or END."));
            return 0;
        }

        // isValidName checks the name before it is used as a folder name under the import root.
        if (!WorldManager.get().isValidName(name)) {
            src.method_9213(Msg.fail("Invalid name (allowed: a-z, 0-9, _, -, max 32; overworld, the_nether and the_end are reserved)"));
            return 0;
        }

        // Source folder: <import root>/<name>/
        Path importRoot = WorldImporter.getImportRoot(src.method_9211());
        // The folder name equals the lowercased world name, so the folder on disk must be in lower
        // case.
        Path srcFolder = importRoot.resolve(name);
        // Must be an existing directory. A missing folder and a plain file both get the placement
        // hint.
        if (!Files.isDirectory(srcFolder)) {
            src.method_9213(Msg.fail("Import folder not found: braretor_import/" + name + "/"));
            src.method_9226(() -> Msg.muted(
                    "Place the world folder at: <level>/braretor_import/" + name + "/"), false);
            return 0;
        }

        long seed;
        // Seed precedence: the explicit argument, then level.dat in the source folder, then a
        // random long.
        if (explicitSeed.isPresent()) {
            seed = explicitSeed.getAsLong();
        } else {
            OptionalLong fromDat = WorldImporter.readSeed(srcFolder);
            // The random fallback is generated only when readSeed returns empty.
            seed = fromDat.orElseGet(ThreadLocalRandom.current()::nextLong);
            // Tells the caller where the seed came from, since the seedless command form does not
            // show it otherwise.
            if (fromDat.isPresent()) {
                src.method_9226(() -> Msg.muted("Seed read from level.dat: " + seed), false);
            } else {
                src.method_9226(() -> Msg.muted("No level.dat found, using random seed: " + seed), false);
            }
        }

        try {
            // WorldManager.importWorld receives the resolved seed and source folder, and its
            // exceptions are split the same way as in create.
            CustomWorld w = WorldManager.get().importWorld(name, type, seed, srcFolder);
            BrareTor.LOGGER.info("[/cw import] {} imported world '{}' (type={}, seed={})",
                    src.method_9214(), w.name(), w.type(), w.seed());
            src.method_9226(() -> Msg.ok(Msg.empty()
                    .method_10852(Msg.label("Imported world "))
                    .method_10852(Msg.accent(w.name()))
                    .method_10852(Msg.label(" ("))
                    .method_10852(Msg.value(w.type().name()))
                    .method_10852(Msg.label(", seed="))
                    .method_10852(Msg.value(String.valueOf(w.seed())))
                    .method_10852(Msg.label(")"))), true);
            src.method_9226(() -> Msg.empty()
                    .method_10852(Msg.text("[!] ", class_124.field_1054, class_124.field_1067))
                    .method_10852(Msg.warn("Server restart recommended"))
                    .method_10852(Msg.muted(" — runtime-imported worlds run on a workaround tick loop; "))
                    .method_10852(Msg.muted("a restart integrates them properly with vanilla ticking.")), false);
            return 1;
        } catch (IllegalArgumentException | IllegalStateException e) {
            src.method_9213(Msg.fail(e.getMessage()));
            return 0;
        } catch (Exception e) {
            // Unlike create, unexpected import failures are logged with their stack trace before
            // the reply.
            BrareTor.LOGGER.error("[/cw import] Failed to import '{}'", name, e);
            src.method_9213(Msg.fail("Import failed: " + e.getMessage()));
            return 0;
        }
    }

    // ------------------------------------------------------------------------
    // /cw config — per-dimension settings (acts on the dim the player is in)
    // ------------------------------------------------------------------------

    private static int configShow(CommandContext<class_2168> ctx) {
        class_2168 src = ctx.getSource();
        class_3222 player;
        try {
            // A player is required because the target dimension is the player's current one.
            player = src.method_9207();
        } catch (Exception e) {
            src.method_9213(Msg.fail("Only players can use /cw config."));
            return 0;
        }
        // The id of the dimension the player stands in selects the WorldConfig entry that is
        // shown.
        class_2960 dim = player.method_51469().method_27983().method_29177();
        WorldConfig.Entry e = WorldConfig.get(dim);
        class_5250 out = Msg.banner("Config: " + dim);
        Msg.ln(out, Msg.text("  ", Msg.MUTED).method_10852(Msg.kv("sharedInventory", Msg.bool(e.sharedInventory()))));
        // A null field means no override, and is shown as a placeholder such as "(server
        // default)", "(inherited)" or "(auto)".
        Msg.ln(out, Msg.text("  ", Msg.MUTED).method_10852(Msg.kv("defaultGamemode",
                e.defaultGamemode() == null
                        ? Msg.muted("(server default)")
                        : Msg.accent(e.defaultGamemode().method_8381()))));
        Msg.ln(out, Msg.text("  ", Msg.MUTED).method_10852(Msg.kv("publicWorld", Msg.bool(e.publicWorld()))));
        // The stored flag is shown only when WorldEdit is loaded; otherwise a notice takes its
        // place.
        Msg.ln(out, Msg.text("  ", Msg.MUTED).method_10852(Msg.kv("worldedit",
                WorldEditCompat.isLoaded()
                        ? Msg.bool(e.worldEditEnabled())
                        : Msg.muted("(WorldEdit not installed)"))));
        Msg.ln(out, Msg.text("  ", Msg.MUTED).method_10852(Msg.kv("difficulty",
                e.difficulty() == null
                        ? Msg.muted("(inherited)")
                        : Msg.accent(e.difficulty().method_5460()))));
        Msg.ln(out, Msg.text("  ", Msg.MUTED).method_10852(Msg.kv("worldborder",
                e.borderSnapshot() == null
                        ? Msg.muted("(default)")
                        : Msg.empty()
                                .method_10852(Msg.label("size="))
                                .method_10852(Msg.value(String.valueOf(e.borderSnapshot().size())))
                                .method_10852(Msg.muted(", "))
                                .method_10852(Msg.label("center="))
                                .method_10852(Msg.value("(" + e.borderSnapshot().centerX()
                                        + ", " + e.borderSnapshot().centerZ() + ")")))));
        Msg.ln(out, Msg.text("  ", Msg.MUTED).method_10852(Msg.kv("worldspawn",
                e.worldSpawn() == null
                        ? Msg.muted("(auto)")
                        : Msg.value("(" + e.worldSpawn().x() + ", "
                                + e.worldSpawn().y() + ", " + e.worldSpawn().z() + ")"))));
        // Keys are rule names and values their serialized strings, as written by gameruleSet.
        if (e.gameRuleOverrides().isEmpty()) {
            Msg.ln(out, Msg.text("  ", Msg.MUTED).method_10852(Msg.kv("gamerule overrides", Msg.muted("(none)"))));
        } else {
            Msg.ln(out, Msg.text("  ", Msg.MUTED).method_10852(Msg.label("gamerule overrides:")));
            e.gameRuleOverrides().forEach((k, v) ->
                    Msg.ln(out, Msg.text("    ", Msg.MUTED)
                            .method_10852(Msg.cmd(k))
                            .method_10852(Msg.muted(" = "))
                            .method_10852(Msg.accent(v))));
        }
        Msg.ln(out, class_2561.method_43473());
        // Hint that ties the user back to /cw help.
        Msg.ln(out, Msg.muted("Run "));
        // The hint forms one line: Msg.ln starts it with "Run ", and the command and trailing text
        // are appended to out directly.
        out.method_10852(Msg.cmd("/cw help"));
        out.method_10852(Msg.muted(" to list every config sub-command."));
        src.method_9226(() -> out, false);
        return 1;
    }

    /**
     * Stores the flag for the current dimension only. Like publicWorld, worldedit and gamemode, it
     * accepts any namespace.
     */
    private static int configSetShared(CommandContext<class_2168> ctx) {
        class_2168 src = ctx.getSource();
        class_3222 player;
        try { player = src.method_9207(); } catch (Exception e) {
            src.method_9213(Msg.fail("Only players can use /cw config.")); return 0;
        }
        boolean value = BoolArgumentType.getBool(ctx, "value");
        class_2960 dim = player.method_51469().method_27983().method_29177();
        WorldConfig.setSharedInventory(dim, value);
        src.method_9226(() -> setConfirm("sharedInventory", dim, Msg.bool(value)), true);
        return 1;
    }

    /**
     * Validation order is player, braretor namespace, known difficulty, then isolated level data.
     * Nothing changes until all four pass.
     */
    private static int configSetDifficulty(CommandContext<class_2168> ctx) {
        class_2168 src = ctx.getSource();
        class_3222 player;
        try { player = src.method_9207(); } catch (Exception e) {
            src.method_9213(Msg.fail("Only players can use /cw config.")); return 0;
        }
        class_3218 level = player.method_51469();
        class_2960 dim = level.method_27983().method_29177();
        // Only braretor:* dimensions support a per-dim difficulty.
        if (!dim.method_12836().equals("braretor")) {
            src.method_9213(Msg.fail("Per-dimension difficulty is only supported for braretor:* " +
                    "dimensions. Use /difficulty for vanilla dims."));
            return 0;
        }
        String name = StringArgumentType.getString(ctx, "level").toLowerCase();
        // Looked up by the lowercased name, and null means no such difficulty.
        class_1267 diff = class_1267.method_16691(name);
        if (diff == null) {
            src.method_9213(Msg.fail("Unknown difficulty: " + name));
            return 0;
        }
        // Apply directly via the level's own (isolated) data.
        if (level.method_8401() instanceof com.braretor.world.IsolatedLevelData ild) {
            // Set on the level's own data object. When that object is not an IsolatedLevelData,
            // the method returns before WorldConfig is touched.
            ild.setOwnDifficulty(diff);
        } else {
            src.method_9213(Msg.fail("This dimension's level data is not isolated; cannot override difficulty."));
            return 0;
        }
        // Persist and push the new difficulty to the players in this dimension.
        WorldConfig.setDifficulty(dim, diff);
        // Each player currently in this level gets a packet carrying the new difficulty and the
        // level data's method_197 value. Players in other levels are sent nothing.
        for (class_3222 p : level.method_18456()) {
            p.field_13987.method_14364(new net.minecraft.class_2632(diff, level.method_8401().method_197()));
        }
        src.method_9226(() -> setConfirm("difficulty", dim, Msg.accent(diff.method_5460())), true);
        return 1;
    }

    /**
     * All three non-admin views read this flag: tp permission, tp tab completion and the /cw list
     * contents.
     */
    private static int configSetPublic(CommandContext<class_2168> ctx) {
        class_2168 src = ctx.getSource();
        class_3222 player;
        try { player = src.method_9207(); } catch (Exception e) {
            src.method_9213(Msg.fail("Only players can use /cw config.")); return 0;
        }
        boolean value = BoolArgumentType.getBool(ctx, "value");
        class_2960 dim = player.method_51469().method_27983().method_29177();
        WorldConfig.setPublicWorld(dim, value);
        src.method_9226(() -> setConfirm("publicWorld", dim, Msg.bool(value)), true);
        return 1;
    }

    /**
     * Requires a player source and a loaded WorldEdit, and sends an extra warning line only when
     * enabling.
     */
    private static int configSetWorldEdit(CommandContext<class_2168> ctx) {
        class_2168 src = ctx.getSource();
        class_3222 player;
        try { player = src.method_9207(); } catch (Exception e) {
            src.method_9213(Msg.fail("Only players can use /cw config.")); return 0;
        }
        // Checked before the argument is read or stored, so the flag cannot be set while WorldEdit
        // is absent.
        if (!WorldEditCompat.isLoaded()) {
            src.method_9213(Msg.fail("WorldEdit is not installed on this server."));
            return 0;
        }
        boolean value = BoolArgumentType.getBool(ctx, "value");
        class_2960 dim = player.method_51469().method_27983().method_29177();
        WorldConfig.setWorldEditEnabled(dim, value);
        src.method_9226(() -> setConfirm("worldedit", dim, Msg.bool(value)), true);
        if (value) {
            src.method_9226(() -> Msg.empty()
                    .method_10852(Msg.text("[!] ", class_124.field_1054, class_124.field_1067))
                    .method_10852(Msg.warn("Every player can now use WorldEdit commands in this dimension, no OP required."))
                    .method_10852(Msg.muted(" Use responsibly.")), false);
        }
        return 1;
    }

    /**
     * Called with nulls for the bare form and with parsed arguments for the pos and pos+angle
     * forms. Each null falls back to the player's own position or facing.
     */
    private static int setWorldSpawn(CommandContext<class_2168> ctx,
                                     @org.jetbrains.annotations.Nullable class_2338 posArg,
                                     @org.jetbrains.annotations.Nullable Float angleArg) {
        class_2168 src = ctx.getSource();
        class_3222 player;
        try { player = src.method_9207(); } catch (Exception e) {
            src.method_9213(Msg.fail("Only players can use /cw config.")); return 0;
        }
        class_3218 level = player.method_51469();
        class_2960 dim = level.method_27983().method_29177();
        // Only braretor-namespace dimensions are accepted; vanilla dimensions are pointed to
        // /setworldspawn.
        if (!dim.method_12836().equals("braretor")) {
            src.method_9213(Msg.fail("Per-dimension world spawn is only supported for braretor:* " +
                    "dimensions. Use /setworldspawn for vanilla dims."));
            return 0;
        }
        class_2338 pos = posArg != null ? posArg : player.method_24515();
        float angle = angleArg != null ? angleArg : player.method_36454();
        // Apply to the level now and record it in the world config for restarts.
        level.method_8554(pos, angle);
        WorldConfig.setWorldSpawn(dim,
                com.braretor.world.SpawnPoint.of(pos, angle));
        src.method_9226(() -> setConfirm("worldspawn", dim,
                Msg.value("(" + pos.method_10263() + ", " + pos.method_10264() + ", " + pos.method_10260() + ")")
                        .method_10852(Msg.muted(", yaw=")).method_10852(Msg.value(String.valueOf(angle)))),
                true);
        return 1;
    }

    private static int resetWorldSpawn(CommandContext<class_2168> ctx) {
        class_2168 src = ctx.getSource();
        class_3222 player;
        try { player = src.method_9207(); } catch (Exception e) {
            src.method_9213(Msg.fail("Only players can use /cw config.")); return 0;
        }
        class_2960 dim = player.method_51469().method_27983().method_29177();
        if (!dim.method_12836().equals("braretor")) {
            src.method_9213(Msg.fail("Per-dimension world spawn is only supported for braretor:* dimensions."));
            return 0;
        }
        // Null removes the stored override, and configShow then shows "(auto)".
        WorldConfig.setWorldSpawn(dim, null);
        src.method_9226(() -> setConfirm("worldspawn", dim, Msg.muted("(auto)")), true);
        return 1;
    }

    private static int configSetGamemode(CommandContext<class_2168> ctx) {
        class_2168 src = ctx.getSource();
        class_3222 player;
        try { player = src.method_9207(); } catch (Exception e) {
            src.method_9213(Msg.fail("Only players can use /cw config.")); return 0;
        }
        String mode = StringArgumentType.getString(ctx, "mode").toLowerCase();
        // Falls back to null for an unknown name.
        class_1934 gm = class_1934.method_8378(mode, null);
        // A null result from the lookup means the lowercased name matched no game mode.
        if (gm == null) {
            src.method_9213(Msg.fail("Unknown gamemode: " + mode));
            return 0;
        }
        class_2960 dim = player.method_51469().method_27983().method_29177();
        // Only stored for the dimension. Players who are already there are not switched by this
        // handler.
        WorldConfig.setDefaultGamemode(dim, gm);
        src.method_9226(() -> setConfirm("defaultGamemode", dim, Msg.accent(gm.method_8381())), true);
        return 1;
    }

    /**
     * Confirmation message shared by the /cw config write paths.
     */
    private static class_5250 setConfirm(String key, class_2960 dim, class_5250 value) {
        // Builds, for example, "publicWorld for braretor:mines = true", wrapped by Msg.ok.
        return Msg.ok(Msg.empty()
                .method_10852(Msg.label(key))
                .method_10852(Msg.label(" for "))
                .method_10852(Msg.accent(dim.toString()))
                .method_10852(Msg.label(" = "))
                .method_10852(value));
    }

    // ------------------------------------------------------------------------
    // /cw config gamerule [<rule> [<value>|reset]] — per-dim overrides, recorded
    // in the WorldConfig entry's gameRuleOverrides map.
    // ------------------------------------------------------------------------

    private static int gameruleList(CommandContext<class_2168> ctx) {
        // Lists every registered rule with its live value in the player's level. Unlike set and
        // reset, it has no namespace check, so vanilla dimensions can be listed too.
        class_2168 src = ctx.getSource();
        class_3222 player;
        try { player = src.method_9207(); } catch (Exception e) {
            src.method_9213(Msg.fail("Only players can use /cw config.")); return 0;
        }
        class_3218 level = player.method_51469();
        class_2960 dim = level.method_27983().method_29177();
        Map<String, String> overrides = WorldConfig.get(dim).gameRuleOverrides();
        class_1928 rules = level.method_8450();
        class_5250 out = Msg.banner("Gamerules: " + dim);
        Msg.ln(out, Msg.muted("(").method_10852(Msg.text("*", Msg.WARN))
                .method_10852(Msg.muted(" = overridden by /cw config)")));
        // Visits the rules the same way register does, so the listing covers exactly the rules
        // that have subcommands.
        class_1928.method_20744(new class_1928.class_4311() {
            @Override public <T extends class_1928.class_4315<T>> void method_20762(class_1928.class_4313<T> key, class_1928.class_4314<T> type) {
                // A rule gets a trailing "*" when the dimension's WorldConfig entry holds an
                // override under that rule name.
                boolean over = overrides.containsKey(key.method_20771());
                var line = Msg.text("  ", Msg.MUTED)
                        .method_10852(Msg.cmd(key.method_20771()))
                        .method_10852(Msg.muted(" = "))
                        .method_10852(Msg.accent(rules.method_20746(key).method_20779()));
                if (over) line.method_10852(Msg.text(" *", Msg.WARN));
                Msg.ln(out, line);
            }
        });
        src.method_9226(() -> out, false);
        return 1;
    }

    /**
     * Reads the live value from the player's current level. Like gameruleList, it applies no
     * namespace check.
     */
    private static <T extends class_1928.class_4315<T>> int gameruleQuery(CommandContext<class_2168> ctx, class_1928.class_4313<T> key) {
        class_2168 src = ctx.getSource();
        class_3222 player;
        try { player = src.method_9207(); } catch (Exception e) {
            src.method_9213(Msg.fail("Only players can use /cw config.")); return 0;
        }
        T value = player.method_51469().method_8450().method_20746(key);
        src.method_9226(() -> Msg.empty()
                .method_10852(Msg.cmd(key.method_20771()))
                .method_10852(Msg.muted(" = "))
                .method_10852(Msg.accent(value.method_20779())), false);
        return 1;
    }

    /**
     * Changes the live rule first, then persists its serialized value as the override for this
     * dimension.
     */
    private static <T extends class_1928.class_4315<T>> int gameruleSet(CommandContext<class_2168> ctx, class_1928.class_4313<T> key) {
        class_2168 src = ctx.getSource();
        class_3222 player;
        try { player = src.method_9207(); } catch (Exception e) {
            src.method_9213(Msg.fail("Only players can use /cw config.")); return 0;
        }
        class_3218 level = player.method_51469();
        // Rejects dimensions outside braretor before any rule value is touched.
        if (!requireCustomForGamerule(src, level)) return 0;
        // `method_20775` registers the argument under the name "value", so read it back that way.
        T value = level.method_8450().method_20746(key);
        // Updates this level's live rule from the parsed "value" argument, so the level uses the
        // new value immediately.
        value.method_20780(ctx, "value");
        // Serialize back to the string form we persist.
        class_2960 dim = level.method_27983().method_29177();
        // The override is stored in the rule's own serialized form, the same form gameruleReset
        // and applyRuleFromString parse.
        WorldConfig.setGameRule(dim, key.method_20771(), value.method_20779());
        src.method_9226(() -> setConfirm("gamerule " + key.method_20771(), dim, Msg.accent(value.method_20779())), true);
        return 1;
    }

    /**
     * Writes the rule type's default into the live level where possible, then drops the stored
     * override.
     */
    private static <T extends class_1928.class_4315<T>> int gameruleReset(CommandContext<class_2168> ctx, class_1928.class_4313<T> key, class_1928.class_4314<T> type) {
        class_2168 src = ctx.getSource();
        class_3222 player;
        try { player = src.method_9207(); } catch (Exception e) {
            src.method_9213(Msg.fail("Only players can use /cw config.")); return 0;
        }
        class_3218 level = player.method_51469();
        if (!requireCustomForGamerule(src, level)) return 0;
        class_2960 dim = level.method_27983().method_29177();
        // A fresh rule instance from the type supplies the default, and its serialized form is
        // both applied and shown in the reply.
        T defaultRule = type.method_20773();
        String defaultSerialized = defaultRule.method_20779();
        // Apply the default to the per-dim level data via the typed setter
        class_1928.class_4315<?> live = level.method_8450().method_20746(key);
        // Only boolean and integer rules are written back to the live level. Other rule types keep
        // their current live value, while their override record is still cleared below.
        applyRuleFromString(live, defaultSerialized, src.method_9211());
        // Now remove the override record
        WorldConfig.clearGameRule(dim, key.method_20771());
        src.method_9226(() -> setConfirm("gamerule " + key.method_20771(), dim,
                Msg.accent(defaultSerialized).method_10852(Msg.muted(" (default)"))), true);
        return 1;
    }

    /**
     * Shared gate for set and reset. It returns true only for the braretor namespace; otherwise it
     * sends the failure itself, so callers just return 0.
     */
    private static boolean requireCustomForGamerule(class_2168 src, class_3218 level) {
        class_2960 dim = level.method_27983().method_29177();
        if (dim.method_12836().equals("braretor")) return true;
        src.method_9213(Msg.fail("Per-dimension gamerules are only supported for braretor:* dimensions. " +
                "Use /gamerule for " + dim + "."));
        return false;
    }

    /**
     * Apply a serialized gamerule value to a boolean or integer rule. Other rule
     * types are left unchanged, and an unparseable integer value is ignored.
     */
    private static void applyRuleFromString(class_1928.class_4315<?> live, String value, MinecraftServer server) {
        // parseBoolean yields true only for "true" in any letter case, so "1" or "yes" give false.
        // Integers go through parseInt, so "10" applies while "10.0" leaves the rule as it was.
        if (live instanceof class_1928.class_4310 b) {
            b.method_20758(Boolean.parseBoolean(value), server);
        } else if (live instanceof class_1928.class_4312 i) {
            try {
                i.method_35236(Integer.parseInt(value), server);
            } catch (NumberFormatException ignored) {
                // unparseable value; leave the rule unchanged
            }
        }
    }

}
