/*
 * Exercises each /cw config setting end to end. Each test types commands into the host server,
 * then checks the reply text, the live level state and the per-world entry in
 * braretor_config.json. Most tests call start and then opIn, because /cw config acts on whatever
 * dimension its caller stands in. ok wraps run and demands the "[✓]" prefix. Tests that stop and
 * start again in the same run folder prove a value was reloaded from disk rather than kept in
 * memory.
 */
package com.braretor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braretor.world.WorldManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.class_1267;
import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2784;
import net.minecraft.class_3218;

import org.junit.jupiter.api.Test;

/**
 * The /cw config jobs (J9-J15) and the rules under them: border size range, gamerule scope, WorldEdit's
 * never-granted nodes and game mode gate, loading a malformed braretor_config.json.
 */
class ConfigJobsTest extends HostTest {

    /** Creates a FLAT world and puts the op ccop in it. */
    private void opIn(String world) {
        // The trailing "false" is the structures flag, as the create reply checked in
        // WorldJobsTest shows ("structures=false"); seed 1 keeps the world repeatable.
        assertTrue(run("/cw create " + world + " FLAT 1 false").contains("Created world " + world));
        run("join ccop op");
        // Standing ccop in the new world matters, since every later "as ccop /cw config" targets
        // the dimension ccop is in.
        assertTrue(run("as ccop /cw tp " + world).startsWith("[✓]"));
    }

    private String ok(String line) {
        String out = run(line);
        assertTrue(out.startsWith("[✓]"), line + " -> " + out);
        return out;
    }

    private class_3218 level(String world) {
        return host.server.method_3847(WorldManager.get().get(world).levelKey());
    }

    private JsonObject config(String world) throws Exception {
        // Reads the file afresh on each call, so it shows what was last written to disk. The entry
        // sits under "worlds", keyed "braretor:" plus the world name, and Files.readString throws
        // if the file does not exist yet.
        return JsonParser.parseString(Files.readString(world().resolve("braretor_config.json"))).getAsJsonObject()
                .getAsJsonObject("worlds").getAsJsonObject("braretor:" + world);
    }

    private static <T extends class_1928.class_4315<T>> String rule(class_3218 level, class_1928.class_4313<T> key) {
        // Returns the rule's value as text through method_20779, so boolean and integer rules
        // compare alike, for example "false" or "3".
        return level.method_8450().method_20746(key).method_20779();
    }

    @Test
    void configShowListsEverySettingOfTheDimension() throws Exception {
        start();
        opIn("ccshow");
        assertEquals("[✗] Only players can use /cw config.", run("/cw config"));
        for (String set : List.of("sharedinventory false", "gamemode creative", "publicWorld true", "worldedit true",
                "difficulty hard", "worldborder set 100", "worldspawn 10 70 -5", "gamerule keepInventory true")) {
            ok("as ccop /cw config " + set);
        }
        String show = run("as ccop /cw config");
        // The listing converts what was typed: sharedinventory shows as sharedInventory, and block
        // 10 70 -5 shows as its centre (10.5, 70.0, -4.5) because 0.5 is added to x and z. The
        // border centre keeps its default (0.0, 0.0), and gamerules use "name = value" rather than
        // "key: value".
        for (String line : List.of("Config: braretor:ccshow", "sharedInventory: false", "defaultGamemode: creative",
                "publicWorld: true", "worldedit: true", "difficulty: hard", "worldborder: size=100.0, center=(0.0, 0.0)",
                "worldspawn: (10.5, 70.0, -4.5)", "keepInventory = true")) {
            assertTrue(show.contains(line), line + " missing in " + show);
        }
    }

    @Test
    void gamemodeSharedInventoryAndPublicWorldArePersistedAndApplied() throws Exception {
        start();
        opIn("ccmode");
        ok("as ccop /cw config gamemode creative");
        assertEquals("[✗] Unknown gamemode: flying", run("as ccop /cw config gamemode flying"));
        ok("as ccop /cw config sharedinventory false");
        run("join ccbob");
        // ccbob joined without op, so the private world turns him away; once publicWorld is on he
        // gets in and the world's default mode is applied to him.
        assertEquals("[✗] This world is not public.", run("as ccbob /cw tp ccmode"));
        ok("as ccop /cw config publicWorld true");
        ok("as ccbob /cw tp ccmode");
        assertTrue(run("info ccbob").contains("gamemode: creative"));
        JsonObject c = config("ccmode");
        assertEquals("creative", c.get("defaultGamemode").getAsString());
        assertFalse(c.get("sharedInventory").getAsBoolean());
        assertTrue(c.get("publicWorld").getAsBoolean());
    }

    /** A public creative world with the worldedit flag on; in it the non-op ccwena (creative) and ccop (survival). */
    private void worldEditWorld(String world) {
        opIn(world);
        ok("as ccop /cw config gamemode creative");
        ok("as ccop /cw config publicWorld true");
        // Enabling the flag answers with a note containing "no OP required", which is the only
        // part checked.
        assertTrue(run("as ccop /cw config worldedit true").contains("no OP required"));
        run("join ccwena");
        ok("as ccwena /cw tp " + world);
    }

    @Test
    void worldeditFlagGrantsCreativePlayersInThatWorldOnly() throws Exception {
        start();
        worldEditWorld("ccwe");
        // The host's "we" command answers "true" or "false" for whether a player holds a WorldEdit
        // node. region.set comes from the flag, while reload is refused to the non-op even in this
        // world.
        assertEquals("true", run("we ccwena worldedit.region.set"));
        assertEquals("false", run("we ccwena worldedit.reload"));
        assertEquals("true", run("we ccop worldedit.region.set"));
        // ccwena keeps creative after leaving yet loses the node, so the grant follows the flagged
        // world, not the game mode alone.
        ok("as ccwena /cw tp overworld");
        assertTrue(run("info ccwena").contains("gamemode: creative"));
        assertEquals("false", run("we ccwena worldedit.region.set"));
        // After the world's default becomes survival, ccwena re-enters and is denied again, so the
        // creative condition is checked as well.
        ok("as ccop /cw config gamemode survival");
        ok("as ccwena /cw tp ccwe");
        assertEquals("false", run("we ccwena worldedit.region.set"));
    }

    @Test
    void neverGrantedNodesFallThroughToWorldEdit() throws Exception {
        start();
        worldEditWorld("ccwenodes");
        // Never-granted nodes match by whole segments. "schematic.delete.foo" falls under one and
        // is refused, while "schematic.deleted" only shares text with it and is granted by the
        // flag.
        assertEquals("false", run("we ccwena worldedit.schematic.delete.foo"));
        assertEquals("true", run("we ccwena worldedit.schematic.deleted"));
        ok("as ccop /cw tp overworld");
        ok("as ccop /cw tp ccwenodes");
        assertTrue(run("info ccop").contains("gamemode: creative"));
        // For an op a never-granted node is not answered by the flag but left to WorldEdit's own
        // check, which passes here.
        assertEquals("true", run("we ccop worldedit.reload"));
    }

    @Test
    void worldspawnSetsTheLevelSpawnAndKeepsIt() throws Exception {
        start();
        opIn("ccspawn");
        class_3218 level = level("ccspawn");
        // With no coordinates the spawn becomes the block ccop stands on, which after /cw tp into
        // a fresh FLAT world is (0, 40, 0).
        ok("as ccop /cw config worldspawn");
        assertEquals(new class_2338(0, 40, 0), level.method_43126());
        ok("as ccop /cw config worldspawn 10 70 -5");
        assertEquals(new class_2338(10, 70, -5), level.method_43126());
        // A fourth number sets the yaw, which is stored in the level data read by method_30656.
        ok("as ccop /cw config worldspawn 10 70 -5 90");
        assertEquals(90.0F, level.method_8401().method_30656());
        JsonObject s = config("ccspawn").getAsJsonObject("worldSpawn");
        assertEquals(List.of(10.5, 70.0, -4.5, 90.0), List.of(s.get("x").getAsDouble(), s.get("y").getAsDouble(),
                s.get("z").getAsDouble(), s.get("yaw").getAsDouble()));
        run("join ccnew op");
        ok("as ccnew /cw tp ccspawn");
        assertTrue(run("info ccnew").contains("position: 10.5 70.0 -4.5"));
        stop();
        start();
        level = level("ccspawn");
        assertEquals(new class_2338(10, 70, -5), level.method_43126());
        run("join ccop op");
        // The refusal shows ccop is not in a braretor dimension right after rejoining, so he must
        // tp into ccspawn before the reset can be tried.
        assertTrue(run("as ccop /cw config worldspawn 1 2 3")
                .startsWith("[✗] Per-dimension world spawn is only supported"));
        ok("as ccop /cw tp ccspawn");
        ok("as ccop /cw config worldspawn reset");
        // reset deletes the worldSpawn key instead of writing default values.
        assertNull(config("ccspawn").get("worldSpawn"));
    }

    @Test
    void difficultyIsPerLevelSentToItsPlayersAndKept() throws Exception {
        start();
        opIn("ccdiff");
        run("join ccout");
        // The reply is thrown away; only the info taken after the change is searched for packets.
        run("info ccop");
        ok("as ccop /cw config difficulty hard");
        // Only this level changes: it now holds class_1267.field_5807, while the overworld keeps
        // field_5805.
        assertEquals(class_1267.field_5807, level("ccdiff").method_8407());
        assertEquals(class_1267.field_5805, host.server.method_30002().method_8407());
        // ccop, inside the level, was sent a class_2632 packet carrying the new value; ccout in
        // the overworld was sent none.
        assertTrue(run("info ccop").contains("class_2632[difficulty=field_5807, locked=false]"));
        assertFalse(run("info ccout").contains("class_2632"));
        assertEquals("[✗] Unknown difficulty: extreme", run("as ccop /cw config difficulty extreme"));
        ok("as ccop /cw tp overworld");
        assertTrue(run("as ccop /cw config difficulty peaceful").startsWith("[✗] Per-dimension difficulty is only"));
        assertEquals(class_1267.field_5805, host.server.method_30002().method_8407());
        stop();
        start();
        assertEquals(class_1267.field_5807, level("ccdiff").method_8407());
    }

    @Test
    void worldborderChangesOnlyThisLevelAndIsRestored() throws Exception {
        start();
        opIn("ccborder");
        run("join ccout");
        run("info ccop");
        assertTrue(run("as ccop /cw config worldborder get").contains("size: 5.9999968E7"));
        // Each step builds on the last: set 100 gives 100, add 20 gives 120, and "set 50 10"
        // starts a move toward 50 instead of jumping. The middle steps set the centre, damage and
        // warning values.
        for (String set : List.of("set 100", "add 20", "center 5 5", "damage amount 2", "damage buffer 3",
                "warning distance 4", "warning time 6", "set 50 10")) {
            ok("as ccop /cw config worldborder " + set);
        }
        assertEquals("[✗] Border size must be between 1 and 59999968 (got 0.0).",
                run("as ccop /cw config worldborder set 0"));
        String packets = run("info ccop");
        for (String p : List.of("class_5897[size=100.0]", "class_5897[size=120.0]", "class_5895[centerX=5.0, centerZ=5.0]",
                "class_5899[warningBlocks=4]", "class_5898[warningTime=6]", "target=50.0")) {
            assertTrue(packets.contains(p), p + " missing in " + packets);
        }
        // No packet whose class name starts with class_58 reached ccout, so border updates go only
        // to players in the level.
        assertFalse(run("info ccout").contains("class_58"));
        assertEquals(5.9999968E7, host.server.method_30002().method_8621().method_11965());
        // The file already holds sizeLerpTarget 50 while the move is still running, which is why
        // the restart below ends at 50.
        assertEquals(50.0, config("ccborder").getAsJsonObject("border").get("sizeLerpTarget").getAsDouble());
        run("portal ccop minecraft:the_nether");
        assertTrue(run("as ccop /cw config worldborder set 100")
                .startsWith("[✗] The border of minecraft:the_nether is shared"));
        assertEquals(5.9999968E7, host.server.method_3847(class_1937.field_25180).method_8621().method_11965());
        stop();
        start();
        class_2784 b = level("ccborder").method_8621();
        // Every value set above is back after the restart, with the size at the move's target
        // rather than any point along the way.
        assertEquals(List.of(50.0, 5.0, 5.0, 2.0, 3.0), List.of(b.method_11954(), b.method_11964(), b.method_11980(),
                b.method_11953(), b.method_11971()));
        assertEquals(List.of(4, 6), List.of(b.method_11972(), b.method_11956()));
    }

    @Test
    void borderSizeStaysBetweenOneAndTheMaximum() throws Exception {
        start();
        opIn("ccrange");
        // Worked bounds: 100 - 99 = 1 is accepted, so 1 is inclusive. 1 - 0.5 = 0.5 is refused. 1
        // + 59999967 = 59999968 reaches the inclusive maximum, and one more would give 59999969,
        // which is refused.
        ok("as ccop /cw config worldborder set 100");
        ok("as ccop /cw config worldborder add -99");
        assertTrue(run("as ccop /cw config worldborder add -0.5").startsWith("[✗] Border size must be between 1 and"));
        ok("as ccop /cw config worldborder add 59999967");
        assertTrue(run("as ccop /cw config worldborder add 1").startsWith("[✗] Border size must be between 1 and"));
        // After both refusals the live size and the saved size still hold the maximum, so a
        // refused add changes neither.
        assertEquals(5.9999968E7, level("ccrange").method_8621().method_11965());
        assertEquals(5.9999968E7, config("ccrange").getAsJsonObject("border").get("size").getAsDouble());
    }

    @Test
    void gamerulesArePerLevelPersistedAndReloaded() throws Exception {
        start();
        opIn("ccrule");
        ok("as ccop /cw config gamerule keepInventory true");
        ok("as ccop /cw config gamerule randomTickSpeed 10");
        String list = run("as ccop /cw config gamerule");
        // A trailing " *" marks rules set for this world; doMobSpawning was not set, so its line
        // ends with no marker.
        assertTrue(list.contains("keepInventory = true *") && list.contains("randomTickSpeed = 10 *"), list);
        assertTrue(list.contains("doMobSpawning = true\n"), list);
        assertEquals("randomTickSpeed = 10", run("as ccop /cw config gamerule randomTickSpeed"));
        class_3218 overworld = host.server.method_30002();
        assertEquals(List.of("false", "3"), List.of(rule(overworld, class_1928.KEEP_INVENTORY),
                rule(overworld, class_1928.RANDOM_TICK_SPEED)));
        assertEquals("10", config("ccrule").getAsJsonObject("gameRules").get("randomTickSpeed").getAsString());
        // reset brings the level back to 3, the value the overworld shows, and removes the key
        // from gameRules.
        ok("as ccop /cw config gamerule randomTickSpeed reset");
        assertEquals("3", rule(level("ccrule"), class_1928.RANDOM_TICK_SPEED));
        assertFalse(config("ccrule").getAsJsonObject("gameRules").has("randomTickSpeed"));
        stop();
        start();
        // After the restart keepInventory returns true from the file, while randomTickSpeed stays
        // 3 because its key is gone.
        assertEquals(List.of("true", "3"), List.of(rule(level("ccrule"), class_1928.KEEP_INVENTORY),
                rule(level("ccrule"), class_1928.RANDOM_TICK_SPEED)));
    }

    @Test
    void gamerulesChangeOnlyInBraretorDimensions() throws Exception {
        start();
        class_3218 overworld = host.server.method_30002();
        // Sets keepInventory on the overworld directly, so any refused change that still went
        // through would show up below.
        overworld.method_8450().method_20746(class_1928.KEEP_INVENTORY).method_20758(true, host.server);
        run("join ccop op");
        String refused = "[✗] Per-dimension gamerules are only supported for braretor:* dimensions. "
                + "Use /gamerule for minecraft:overworld.";
        assertEquals(refused, run("as ccop /cw config gamerule keepInventory false"));
        assertEquals(refused, run("as ccop /cw config gamerule keepInventory reset"));
        // Reading one rule still works on the overworld and reports the overworld's own value;
        // nothing was written to disk.
        assertEquals("keepInventory = true", run("as ccop /cw config gamerule keepInventory"));
        assertEquals("true", rule(overworld, class_1928.KEEP_INVENTORY));
        assertFalse(Files.exists(world().resolve("braretor_config.json")));
    }

    @Test
    void malformedConfigFileIsBackedUpAndBadEntriesSkipped() throws Exception {
        Path file = world().resolve("braretor_config.json");
        Files.createDirectories(world());
        Files.writeString(file, "{not json");
        start();
        Path backup;
        try (Stream<Path> files = Files.list(world())) {
            // On startup the unreadable file is copied aside under a name starting
            // "braretor_config.json.corrupt-"; orElseThrow fails the test if no such copy exists.
            backup = files.filter(p -> p.getFileName().toString().startsWith("braretor_config.json.corrupt-"))
                    .findFirst().orElseThrow();
        }
        assertEquals("{not json", Files.readString(backup));
        stop();
        // Of the three entries, the middle one has a border object holding only a size, and the
        // good entries on either side must still load.
        Files.writeString(file, "{\"worlds\": {\"braretor:ccgooda\": {\"publicWorld\": true},"
                + " \"braretor:ccbad\": {\"publicWorld\": true, \"border\": {\"size\": 5}},"
                + " \"braretor:ccgoodb\": {\"publicWorld\": true}}}");
        start();
        run("/cw create ccgooda FLAT 1 false");
        run("/cw create ccgoodb FLAT 1 false");
        run("join ccpleb");
        String list = run("as ccpleb /cw list");
        // ccpleb is not an op, so /cw list shows only public worlds; both good entries appear, so
        // their publicWorld value was applied.
        assertTrue(list.contains("ccgooda") && list.contains("ccgoodb"), list);
    }
}
