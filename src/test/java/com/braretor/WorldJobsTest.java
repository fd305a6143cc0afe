/*
 * Covers world management: the server config file, create, import, list, delete, help and tab
 * completion. It also tests the records in braretor.json that survive restarts, name rules, the
 * world cap, delete confirmation and leftover folders. Levels are read straight from the server by
 * key braretor:<name>, so a refused or failed world shows up as null. config writes
 * config/braretor-server.json before start and sets configured, which makes resetConfig restore
 * defaults after that test. levelDat writes a level.dat with either seed optional for the import
 * tests.
 */
package com.braretor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import host.ExampleServer;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Stream;
import java.util.zip.GZIPInputStream;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityWorldChangeEvents;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2507;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** World management jobs J1-J6, J8, J16 and the rules they rest on: names, cap, leftovers, confirmation, config, storage. */
class WorldJobsTest extends HostTest {

    /**
     * Tests that expect this text first set maxWorlds to 1.
     */
    private static final String CAP = "Custom world cap reached (1)";
    /**
     * Only a prefix of the refusal, so tests match it with startsWith.
     */
    private static final String INVALID = "Invalid name (allowed: a-z, 0-9, _, -, max 32;";
    /**
     * Set by config(); while it is false the after-test reset is skipped.
     */
    private boolean configured;

    /** Config values are static: reload defaults so later tests in this JVM start clean. */
    @AfterEach
    void resetConfig() throws Exception {
        if (!configured) return;
        // The test's own server is stopped first, then a throwaway server in a "reset" subfolder
        // loads "{}" so the static values go back to their defaults.
        stop();
        Path file = dir.resolve("reset/config/braretor-server.json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "{}");
        new ExampleServer(dir.resolve("reset")).stop();
    }

    @Test
    void j1ServerConfigIsWrittenThenReadAndClamped() throws Exception {
        start();
        JsonObject cfg = JsonParser.parseString(Files.readString(configFile())).getAsJsonObject();
        // The first start writes the defaults 4, 0 and 30, each next to a "_doc_" key.
        assertEquals(4, cfg.get("permissionLevel").getAsInt());
        assertEquals(0, cfg.get("maxWorlds").getAsInt());
        assertEquals(30, cfg.get("deleteConfirmSeconds").getAsInt());
        for (String key : new String[] {"permissionLevel", "maxWorlds", "deleteConfirmSeconds"}) {
            assertTrue(cfg.has("_doc_" + key), key);
        }
        stop();
        // 9999 is out of range; the delete reply below shows it was clamped to 600.
        config("{\"maxWorlds\": 1, \"deleteConfirmSeconds\": 9999}");
        start();
        assertTrue(run("/cw create wacfg1 FLAT 1 false").startsWith("[✓] Created world wacfg1"));
        assertTrue(run("/cw create wacfg2 FLAT 1 false").contains(CAP));
        // The refused world was never loaded.
        assertNull(level("wacfg2"));
        assertTrue(run("/cw delete wacfg1").contains("again within 600s to confirm"));
    }

    @Test
    void j2WorldsComeBackAfterRestartAndFailedOnesStayListed() throws Exception {
        start();
        run("/cw create waflat FLAT 7 false");
        run("/cw create wanorm NORMAL 8");
        run("join wasaver op");
        run("as wasaver /cw tp waflat");
        run("as wasaver /cw config sharedinventory false");
        run("give wasaver minecraft:diamond 5");
        stop();
        // Bucket files are gzip-compressed; ISO_8859_1 maps every byte to one character, so the
        // item id can be searched for in binary data.
        assertTrue(gunzip(bucket("wasaver", "braretor_waflat")).contains("minecraft:diamond"));

        start();
        assertEquals(7, level("waflat").method_8412());
        // A FLAT world has its surface at 40, a NORMAL one at 64 here; structureStarts is 0 for
        // the world made with structures off and positive otherwise.
        assertEquals(40, surface(level("waflat")));
        assertEquals(0, level("waflat").method_8497(0, 0).structureStarts);
        assertEquals(8, level("wanorm").method_8412());
        assertEquals(64, surface(level("wanorm")));
        assertTrue(level("wanorm").method_8497(0, 0).structureStarts > 0);
        stop();

        // Two entries share the name waflat. The second fails to load but must still be listed and
        // kept.
        Files.writeString(world().resolve("braretor.json"), "{\"worlds\": ["
                + "{\"name\": \"waflat\", \"type\": \"FLAT\", \"seed\": 7, \"generateStructures\": false},"
                + "{\"name\": \"waflat\", \"type\": \"NORMAL\", \"seed\": 99}]}");
        start();
        String list = run("/cw list");
        assertTrue(list.contains("[✗] World 'waflat' failed to load"), list);
        assertTrue(list.contains("waflat [FLAT]"), list);
        run("/cw create wathird FLAT 3 false");
        String json = Files.readString(world().resolve("braretor.json"));
        // split with limit -1 counts every match: two "waflat" names remain after the next create
        // rewrites the file, and so does seed 99, so failed entries are not dropped on save.
        assertEquals(2, json.split("\"waflat\"", -1).length - 1, json);
        assertTrue(json.contains("99"), json);
        stop();
        start();
        assertTrue(run("/cw list").contains("World 'waflat' failed to load"));
    }

    @Test
    void j3HelpShowsAdminSectionsOnlyToAdmins() throws Exception {
        start();
        run("join wahelper");
        String player = run("as wahelper /cw help");
        // A plain player sees the tp line but no admin sections and no /cw create.
        assertTrue(player.contains("/cw tp <world> — Teleport to a public world"), player);
        assertFalse(player.contains("Admin"), player);
        assertFalse(player.contains("/cw create"), player);
        String console = run("/cw help");
        assertTrue(console.contains("Admin — World Management"), console);
        assertTrue(console.contains("Admin — Per-World Config"), console);
        assertTrue(console.contains("/cw delete <name>"), console);
    }

    @Test
    void j4CreateLoadsTheLevelAsGiven() throws Exception {
        start();
        assertTrue(run("/cw create wamines FLAT 42 false")
                .startsWith("[✓] Created world wamines (FLAT, seed=42, structures=false)"));
        class_3218 mines = level("wamines");
        assertNotNull(mines);
        assertEquals(42, mines.method_8412());
        // The block at (0, -64, 0) is class_2246.field_9987.
        assertEquals(class_2246.field_9987, mines.method_8320(new class_2338(0, -64, 0)));
        assertEquals(40, surface(mines));
        assertEquals(0, mines.method_8497(0, 0).structureStarts);
        // NORMAL with no seed or flag defaults to structures=true.
        assertTrue(run("/cw create wasky NORMAL").contains("structures=true"));
        assertTrue(level("wasky").method_8497(0, 0).structureStarts > 0);
        String json = Files.readString(world().resolve("braretor.json"));
        assertTrue(json.contains("\"wamines\"") && json.contains("\"wasky\"") && json.contains("42"), json);

        run("join wanobody");
        assertEquals("[✗] Unknown type. Use NORMAL, FLAT, NETHER or END.", run("/cw create wacube CUBE"));
        // For a non-admin the create node does not exist at all, so Brigadier's unknown-command
        // reply comes back.
        assertTrue(run("as wanobody /cw create wanope FLAT").startsWith("Unknown or incomplete command"));
        assertNull(level("wacube"));
        assertNull(level("wanope"));
        // Neither refused create touched braretor.json.
        assertEquals(json, Files.readString(world().resolve("braretor.json")));
    }

    @Test
    void j5ImportCopiesChunksAndReadsTheSeed() throws Exception {
        start();
        Path src = world().resolve("braretor_import/waold");
        Files.createDirectories(src.resolve("region"));
        Files.createDirectories(src.resolve("poi"));
        // Region and poi files with known text check that import copies file contents unchanged
        // into dimensions/braretor/<name>.
        Files.writeString(src.resolve("region/r.0.0.mca"), "region-bytes");
        Files.writeString(src.resolve("poi/r.0.0.mca"), "poi-bytes");
        levelDat(src, 1234L, null);
        String out = run("/cw import waold NORMAL");
        assertTrue(out.contains("Seed read from level.dat: 1234"), out);
        assertTrue(out.contains("[✓] Imported world waold (NORMAL, seed=1234)"), out);
        Path dst = world().resolve("dimensions/braretor/waold");
        assertEquals("region-bytes", Files.readString(dst.resolve("region/r.0.0.mca")));
        assertEquals("poi-bytes", Files.readString(dst.resolve("poi/r.0.0.mca")));
        assertEquals(1234, level("waold").method_8412());

        Files.createDirectories(world().resolve("braretor_import/wanodat/region"));
        out = run("/cw import wanodat FLAT");
        // With no level.dat a random seed is chosen and printed on the first line.
        assertTrue(out.startsWith("No level.dat found, using random seed: "), out);
        // Takes everything after the last ": " on that line as the seed and checks it against the
        // level.
        long seed = Long.parseLong(out.lines().findFirst().orElseThrow().replaceAll(".*: ", ""));
        assertEquals(seed, level("wanodat").method_8412());

        out = run("/cw import wamissing FLAT");
        assertTrue(out.startsWith("[✗] Import folder not found: braretor_import/wamissing/"), out);
        assertNull(level("wamissing"));
        // A missing import folder creates neither a level nor a dimension folder.
        assertFalse(Files.exists(world().resolve("dimensions/braretor/wamissing")));
    }

    @Test
    void j6ListShowsAdminsEverythingAndPlayersPublicWorlds() throws Exception {
        start();
        run("/cw create wapubl FLAT 1 false");
        run("/cw create waprivl FLAT 1 false");
        run("join walister");
        // A non-op sees this message when no world is public.
        assertEquals("No public worlds.", run("as walister /cw list"));
        run("join walistop op");
        run("as walistop /cw tp wapubl");
        run("as walistop /cw config publicWorld true");
        String admin = run("/cw list");
        assertTrue(admin.contains("Custom worlds (2)"), admin);
        // The admin list shows every world with its status after a double space.
        assertTrue(admin.contains("wapubl [FLAT]  public"), admin);
        assertTrue(admin.contains("waprivl [FLAT]  private"), admin);
        String player = run("as walister /cw list");
        assertTrue(player.contains("Public worlds (1)"), player);
        assertTrue(player.contains("wapubl [FLAT]"), player);
        // The player list shows only public worlds and no status suffix.
        assertFalse(player.contains("waprivl") || player.contains("]  public"), player);
    }

    @Test
    void j8DeleteNeedsConfirmationAndRemovesEverything() throws Exception {
        start();
        run("/cw create wadel FLAT 1 false");
        run("join wainside op");
        run("as wainside /cw tp wadel");
        run("as wainside /cw config sharedinventory false");
        run("join waaway op");
        run("give waaway minecraft:apple 3");
        run("as waaway /cw tp wadel");
        run("give waaway minecraft:diamond 5");
        // waaway leaves while inside wadel, so delete must also clean up a player who is offline
        // there.
        run("leave waaway");
        assertTrue(Files.exists(bucket("waaway", "braretor_wadel")));
        Path folder = world().resolve("dimensions/braretor/wadel");
        Files.createDirectories(folder.resolve("region"));
        // A region file makes the folder non-empty, so the delete has real files to remove.
        Files.writeString(folder.resolve("region/r.0.0.mca"), "x");

        assertTrue(run("/cw delete wadel").contains("About to PERMANENTLY DELETE world wadel"));
        // The first delete only warns; the world stays loaded until the same source repeats it.
        assertNotNull(level("wadel"));
        assertEquals("[✓] Deleted world wadel", run("/cw delete wadel"));
        assertNull(level("wadel"));
        // The online player inside was moved to the overworld before the level was removed.
        assertTrue(run("info wainside").startsWith("dimension: minecraft:overworld"));
        assertFalse(Files.exists(folder));
        assertFalse(Files.exists(bucket("waaway", "braretor_wadel")));
        assertEquals("waaway joined in minecraft:overworld.", run("join waaway"));
        String info = run("info waaway");
        // On rejoin waaway has his shared apples and not the wadel diamonds, whose bucket was
        // deleted.
        assertTrue(info.contains("apple") && !info.contains("diamond"), info);
        assertEquals("[✗] Unknown world: wagone", run("/cw delete wagone"));
        run("/cw create wastuck FLAT 1 false");
        run("as wainside /cw tp wastuck");
        // The listener throws on every world change, so moving wainside out of wastuck fails.
        ServerEntityWorldChangeEvents.AFTER_PLAYER_CHANGE_WORLD.register((player, origin, destination) -> {
            throw new IllegalStateException("refused");
        });
        run("/cw delete wastuck");
        assertTrue(run("/cw delete wastuck").startsWith("[✗] Could not move wainside out of the world"));
        // A failed evacuation aborts the delete and the world stays listed.
        assertTrue(run("/cw list").contains("wastuck"));
        stop();
        for (String file : new String[] {"braretor.json", "braretor_config.json", "braretor_positions.json",
                "braretor_offline.json"}) {
            // None of the four files still mentions wadel after the shutdown writes them.
            assertFalse(Files.readString(world().resolve(file)).contains("wadel"), file);
        }
    }

    @Test
    void j16TabCompletionFollowsPermissions() throws Exception {
        start();
        run("/cw create wapubt FLAT 1 false");
        run("/cw create waprivt FLAT 1 false");
        run("join watabop op");
        run("as watabop /cw tp wapubt");
        run("as watabop /cw config publicWorld true");
        Files.createDirectories(world().resolve("braretor_import/waimp"));
        Files.createDirectories(world().resolve("braretor_import/wapubt"));
        run("join watabber");

        // The host's "tab" command returns the suggestions for the given source and line,
        // separated by spaces. The console is offered the three vanilla dimensions plus every
        // custom world.
        assertEquals(Set.of("overworld", "the_nether", "the_end", "wapubt", "waprivt"), tab("console /cw tp "));
        assertEquals(Set.of("wapubt", "waprivt"), tab("console /cw delete "));
        assertEquals(Set.of("NORMAL", "FLAT", "NETHER", "END"), tab("console /cw create x "));
        // Only import folders that are not already worlds are offered, so wapubt is left out.
        assertEquals(Set.of("waimp"), tab("console /cw import "));
        assertEquals(Set.of("wapubt"), tab("watabber /cw tp "));
        run("as watabber /cw tp wapubt");
        // Once inside wapubt, the non-op is also offered the overworld he came from.
        assertEquals(Set.of("overworld", "wapubt"), tab("watabber /cw tp "));
        assertEquals(Set.of(), tab("watabber /cw delete "));
        assertEquals(Set.of(), tab("watabber /cw create x "));
        assertEquals(Set.of(), tab("watabber /cw import "));
        // A plain player's root suggestions are only help, tp and list.
        assertEquals(Set.of("help", "tp", "list"), tab("watabber /cw "));
    }

    @Test
    void worldNamesArePatternCheckedReservedAndUnique() throws Exception {
        Files.createDirectories(world());
        // A pre-written braretor.json with two "wadup" entries gives a world that exists but
        // failed to load.
        Files.writeString(world().resolve("braretor.json"), "{\"worlds\": ["
                + "{\"name\": \"wadup\", \"type\": \"FLAT\"}, {\"name\": \"wadup\", \"type\": \"END\"}]}");
        start();
        assertTrue(run("/cw create wa.bad FLAT").startsWith("[✗] " + INVALID));
        // "wa" plus 31 x's makes 33 characters, one over the 32 limit.
        assertTrue(run("/cw create wa" + "x".repeat(31) + " FLAT").startsWith("[✗] " + INVALID));
        assertTrue(run("/cw create overworld FLAT").startsWith("[✗] " + INVALID));
        assertTrue(run("/cw import the_end FLAT").startsWith("[✗] " + INVALID));
        // Upper case is accepted and stored lower case, so wa_mixed-1 then counts as taken.
        assertTrue(run("/cw create WA_Mixed-1 FLAT 1 false").startsWith("[✓] Created world wa_mixed-1"));
        assertEquals("[✗] World 'wa_mixed-1' already exists", run("/cw create wa_mixed-1 FLAT"));
        assertEquals("[✗] World 'wadup' already exists (but failed to load, see the server log)",
                run("/cw create wadup FLAT"));
        String json = Files.readString(world().resolve("braretor.json"));
        assertFalse(json.contains("bad") || json.contains("overworld") || json.contains("the_end"), json);
        // Three "name" keys: the two wadup entries and wa_mixed-1, and no refused name was added.
        assertEquals(3, json.split("\"name\"", -1).length - 1, json);
    }

    @Test
    void capCountsLoadedWorldsForImportsAndFreesOnDelete() throws Exception {
        config("{\"maxWorlds\": 1}");
        start();
        run("/cw create wacapa FLAT 1 false");
        Files.createDirectories(world().resolve("braretor_import/wacapb/region"));
        // The cap also counts against imports, and a refused import copies no files.
        assertTrue(run("/cw import wacapb FLAT 5").contains(CAP));
        assertFalse(Files.exists(world().resolve("dimensions/braretor/wacapb")));
        run("/cw delete wacapa");
        // Two calls: the first asks for confirmation and the second deletes, freeing the slot for
        // the import.
        run("/cw delete wacapa");
        assertTrue(run("/cw import wacapb FLAT 5").contains("[✓] Imported world wacapb"));
    }

    @Test
    void refusesANameWhoseFolderStillHoldsFiles() throws Exception {
        Path left = world().resolve("dimensions/braretor/waleft");
        Files.createDirectories(left.resolve("region"));
        Files.createDirectories(world().resolve("dimensions/braretor/waempty"));
        Files.createDirectories(world().resolve("braretor_import/waleft"));
        start();
        String out = run("/cw create waleft FLAT");
        // A leftover folder with files blocks the name even though the import source exists; the
        // empty waempty folder does not.
        assertTrue(out.startsWith("[✗] Files from an earlier world named 'waleft' are still on disk"), out);
        assertTrue(run("/cw import waleft FLAT 1").startsWith("[✗] Files from an earlier world named 'waleft'"));
        assertNull(level("waleft"));
        assertTrue(Files.isDirectory(left.resolve("region")));
        assertFalse(Files.exists(world().resolve("braretor_config.json")));
        assertTrue(run("/cw create waempty FLAT 1 false").startsWith("[✓] Created world waempty"));
    }

    @Test
    void deleteConfirmationIsPerSourceAndExpires() throws Exception {
        config("{\"deleteConfirmSeconds\": 5}");
        start();
        run("/cw create waconfa FLAT 1 false");
        run("/cw create waconfb FLAT 1 false");
        run("join waconfop op");

        assertTrue(run("/cw delete waconfa").contains("again within 5s"));
        assertTrue(run("as waconfop /cw delete waconfa").contains("again within 5s"));
        assertNotNull(level("waconfa"));
        // The console's second call confirms its own request; the op's pending request for the
        // same world did not count.
        assertEquals("[✓] Deleted world waconfa", run("/cw delete waconfa"));

        assertTrue(run("as waconfop /cw delete waconfb").contains("again within 5s"));
        assertTrue(run("/cw delete waconfb").contains("again within 5s"));
        assertNotNull(level("waconfb"));
        // 5.2 s passes the 5 s window, so the op's earlier request has expired and his next call
        // only asks again.
        Thread.sleep(5200);
        assertTrue(run("as waconfop /cw delete waconfb").contains("again within 5s"));
        assertNotNull(level("waconfb"));
        assertEquals("[✓] Deleted world waconfb", run("as waconfop /cw delete waconfb"));
    }

    @Test
    void configValuesAreClampedAndAnUnreadableFileKeepsDefaults() throws Exception {
        config("{ this is not json");
        start();
        run("join waclamper");
        // An unreadable config keeps permissionLevel 4, so a plain player still cannot create.
        assertTrue(run("as waclamper /cw create waclampd FLAT 1 false").startsWith("Unknown or incomplete command"));
        stop();
        config("{\"permissionLevel\": 7, \"maxWorlds\": -3, \"deleteConfirmSeconds\": 1}");
        start();
        assertTrue(run("/cw create waclampa FLAT 1 false").startsWith("[✓]"));
        assertTrue(run("/cw create waclampb FLAT 1 false").startsWith("[✓]"));
        // permissionLevel 7 and maxWorlds -3 are out of range; two creates still succeed, and
        // deleteConfirmSeconds 1 is raised to 5.
        assertTrue(run("/cw delete waclampa").contains("again within 5s"));
        stop();
        config("{\"permissionLevel\": -2}");
        start();
        run("join waclamper");
        // With permissionLevel -2 a player who is not an op can create worlds.
        assertTrue(run("as waclamper /cw create waclampc FLAT 1 false").startsWith("[✓]"));
    }

    @Test
    void importSeedPrefersWorldGenSettingsThenRandomSeedThenTheGivenOne() throws Exception {
        start();
        levelDat(world().resolve("braretor_import/waseeda"), 11L, 22L);
        levelDat(world().resolve("braretor_import/waseedb"), null, 33L);
        levelDat(world().resolve("braretor_import/waseedc"), 44L, null);
        // waseeda has both seeds, and 11 from WorldGenSettings wins over RandomSeed 22.
        assertTrue(run("/cw import waseeda FLAT").contains("seed=11"));
        assertTrue(run("/cw import waseedb FLAT").contains("seed=33"));
        // With a seed given on the command, level.dat is not mentioned and 77 is used instead of
        // the file's 44.
        String out = run("/cw import waseedc FLAT 77");
        assertFalse(out.contains("level.dat"), out);
        assertEquals(11, level("waseeda").method_8412());
        assertEquals(33, level("waseedb").method_8412());
        assertEquals(77, level("waseedc").method_8412());
    }

    @Test
    void malformedBraretorJsonIsBackedUpOrSkippedPerEntry() throws Exception {
        Files.createDirectories(world());
        Files.writeString(world().resolve("braretor.json"), "{ \"worlds\": [ broken");
        start();
        // The unparseable file is set aside as a backup, and the server starts with no worlds.
        assertEquals("No custom worlds.", run("/cw list"));
        try (Stream<Path> files = Files.list(world())) {
            assertTrue(files.anyMatch(p -> p.getFileName().toString().startsWith("braretor.json.corrupt-")));
        }
        stop();
        // The CUBE type, the entry with no name and the bare number 5 are each skipped, while both
        // good entries load.
        Files.writeString(world().resolve("braretor.json"), "{\"worlds\": ["
                + "{\"name\": \"wagooda\", \"type\": \"FLAT\", \"seed\": 1, \"generateStructures\": false},"
                + "{\"name\": \"wacube\", \"type\": \"CUBE\"}, {\"type\": \"FLAT\"}, 5,"
                + "{\"name\": \"wagoodb\", \"type\": \"END\", \"seed\": 2}]}");
        start();
        String list = run("/cw list");
        assertTrue(list.contains("Custom worlds (2)") && list.contains("wagooda [FLAT]") && list.contains("wagoodb [END]"),
                list);
        assertEquals(2, level("wagoodb").method_8412());
    }

    private void config(String json) throws IOException {
        configured = true;
        Files.createDirectories(configFile().getParent());
        Files.writeString(configFile(), json);
    }

    private Path configFile() {
        return dir.resolve("config/braretor-server.json");
    }

    private class_3218 level(String name) {
        // Builds the key directly instead of asking WorldManager, so a world that was never loaded
        // gives null.
        return host.server.method_3847(class_5321.method_29179(class_7924.field_41223,
                class_2960.method_60655("braretor", name)));
    }

    private static int surface(class_3218 level) {
        // Reads the method_8624 height for heightmap field_13203 at column (0, 0); the tests
        // compare it with 40 and 64.
        return level.method_8624(class_2902.class_2903.field_13203, 0, 0);
    }

    private Set<String> tab(String line) {
        String out = run("tab " + line);
        // An empty reply becomes an empty set, because splitting "" would give one empty
        // suggestion.
        return out.isEmpty() ? Set.of() : Set.of(out.split(" "));
    }

    private Path bucket(String player, String bucket) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + player).getBytes(StandardCharsets.UTF_8));
        return world().resolve("braretor_inventories/" + uuid + "/" + bucket + ".dat");
    }

    private static String gunzip(Path file) throws IOException {
        try (InputStream in = new GZIPInputStream(Files.newInputStream(file))) {
            // ISO_8859_1 maps every byte to one character, so binary data decodes without loss for
            // text searches.
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    /**
     * Builds a root compound with "Data" holding WorldGenSettings.seed and RandomSeed; a null
     * argument leaves that seed out.
     */
    private static void levelDat(Path folder, Long genSeed, Long randomSeed) throws IOException {
        class_2487 data = new class_2487();
        if (genSeed != null) {
            class_2487 wgs = new class_2487();
            wgs.method_10544("seed", genSeed);
            data.method_10566("WorldGenSettings", wgs);
        }
        if (randomSeed != null) data.method_10544("RandomSeed", randomSeed);
        class_2487 root = new class_2487();
        root.method_10566("Data", data);
        Files.createDirectories(folder);
        class_2507.method_30614(root, folder.resolve("level.dat"));
    }
}
