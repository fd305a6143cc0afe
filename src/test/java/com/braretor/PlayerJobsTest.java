/*
 * Covers the player side of the mod: /cw tp to vanilla, braretor and foreign dimensions, respawn
 * after death, portal travel, login after a world is gone, the tick-driven store writes, trinket
 * slots and inventory buckets. Tests drive the host with text commands such as join, give, portal,
 * die, tick and info, then check info output and files under the world folder. configure, place,
 * uuid and bucket set up players and locate each player's per-bucket inventory file.
 */
package com.braretor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braretor.world.ChunkGenerators;
import com.braretor.world.CustomWorldType;
import com.braretor.world.WorldManager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityWorldChangeEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5268;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

import org.junit.jupiter.api.Test;

/** Player-side jobs: /cw tp, death and respawn, portals, login/logout, the server tick and trinket slots. */
class PlayerJobsTest extends HostTest {

    /**
     * The three JSON stores. Tests corrupt, delete or wait for them, and an unreadable one is
     * expected to be kept as "<name>.corrupt-*".
     */
    private static final String[] STORES = {"braretor_positions.json", "braretor_returns.json", "braretor_offline.json"};

    @Test
    void tpMovesThePlayerSwapsTheBucketAndKeepsPlaces() throws Exception {
        start();
        run("/cw create pbtp FLAT 1 false");
        configure("pbtp", "sharedinventory false", "gamemode creative", "worldspawn 10 41 -5");
        // configure moved pbadmin in before the spawn was changed, so he still stands at the
        // world's first spawn.
        assertTrue(run("info pbadmin").contains("position: 0.5 40.0 0.5"));
        run("join pbop op");
        // The diamonds are given in the overworld, so they belong to the shared bucket and must
        // vanish in the separate one.
        run("give pbop diamond 5");
        assertEquals("[✓] Teleported to braretor:pbtp", run("as pbop /cw tp pbtp"));
        assertInfo("pbop", "position: 10.5 41.0 -4.5", "gamemode: creative", "inventory: []");
        run("give pbop stone 3");
        // The later return lands on these exact coordinates, uncentred (3.0, not 3.5), so the
        // place a player leaves from is what gets saved.
        place("pbop", level("pbtp"), 3, 40, 7);
        assertEquals("[✓] Teleported to minecraft:overworld", run("as pbop /cw tp overworld"));
        assertInfo("pbop", "dimension: minecraft:overworld", "position: 0.5 64.0 0.5", "inventory: [5 diamond]");
        // Leaving wrote pbop's pbtp items to braretor_pbtp.dat under his UUID.
        assertTrue(Files.exists(bucket("pbop", "braretor_pbtp")));
        run("as pbop /cw tp pbtp");
        assertInfo("pbop", "position: 3.0 40.0 7.0", "inventory: [3 stone]");
        assertEquals("[✗] Already in braretor:pbtp", run("as pbop /cw tp pbtp"));
        assertEquals("[✗] Unknown dimension: pbnowhere", run("as pbop /cw tp pbnowhere"));
        assertEquals("[✗] Only players can use /cw tp.", run("/cw tp pbtp"));
        // Builds a level keyed pbmod:sky by hand and puts it straight into the server's field_4589
        // map, so /cw tp is tried on a namespaced dimension the mod never created.
        class_5321<class_1937> modDim =
                class_5321.method_29179(class_7924.field_41223, class_2960.method_60655("pbmod", "sky"));
        host.server.field_4589.put(modDim, new class_3218(host.server, host.server.field_17200, host.server.field_23784,
                (class_5268) host.server.method_27728(), modDim, ChunkGenerators.buildStem(host.server.method_30611(),
                CustomWorldType.END, true), host.server.field_17439.create(11), false, 0L, List.of(), true, null));
        assertEquals("[✓] Teleported to pbmod:sky", run("as pbop /cw tp pbmod:sky"));

        run("join pbplain");
        assertEquals("[✗] This world is not public.", run("as pbplain /cw tp pbtp"));
        // pbadmin still stands in pbtp from configure, which is why his config command applies to
        // it.
        run("as pbadmin /cw config publicWorld true");
        assertEquals("[✓] Teleported to braretor:pbtp", run("as pbplain /cw tp pbtp"));
        // Going back to the overworld is allowed for the non-op because it is where he came from.
        assertEquals("[✓] Teleported to minecraft:overworld", run("as pbplain /cw tp overworld"));
    }

    @Test
    void deathRespawnsInTheCustomWorldUnlessItWasDeleted() throws Exception {
        start();
        run("/cw create pbgrave FLAT 1 false");
        run("/cw create pbhell NETHER 1 false");
        run("/cw create pbgone FLAT 1 false");
        run("join pbdead op");
        run("as pbdead /cw tp pbgrave");
        assertEquals("", run("die pbdead"));
        assertInfo("pbdead", "dimension: braretor:pbgrave", "position: 0.5 40.0 0.5");
        run("as pbdead /cw tp pbhell");
        run("die pbdead");
        // A NETHER-type world respawns at y 32, a FLAT one at y 40.
        assertInfo("pbdead", "dimension: braretor:pbhell", "position: 0.5 32.0 0.5");

        run("as pbdead /cw tp pbgone");
        // The first delete only asks for confirmation, so the world still exists when pbdead dies.
        run("/cw delete pbgone");
        // The listener sends the confirming delete during the death, so the world is gone before
        // respawn; the respawn must then fall back to the overworld spawn.
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> run("/cw delete pbgone"));
        assertEquals("", run("die pbdead"));
        assertFalse(Files.exists(world().resolve("dimensions/braretor/pbgone")));
        assertInfo("pbdead", "dimension: minecraft:overworld", "position: 0.5 64.0 0.5");
    }

    @Test
    void portalMovesSaveTheSourceSwapTheBucketAndRecordTheReturn() throws Exception {
        start();
        run("/cw create pbgate FLAT 1 false");
        configure("pbgate", "sharedinventory false", "gamemode creative");
        run("join pbwalker");
        run("give pbwalker diamond 2");
        // The host's "tick" lets the portal move settle before the next one.
        run("portal pbwalker minecraft:the_nether");
        run("tick");
        run("portal pbwalker braretor:pbgate");
        assertInfo("pbwalker", "dimension: braretor:pbgate", "gamemode: creative", "inventory: []");
        run("give pbwalker stick");
        // The non-op came into pbgate from the nether, so the overworld is refused and only the
        // nether is allowed back.
        assertEquals("[✗] This world is not public.", run("as pbwalker /cw tp overworld"));
        assertEquals("[✓] Teleported to minecraft:the_nether", run("as pbwalker /cw tp the_nether"));
        // He returns to the nether spot saved when the portal took him out, with the diamonds from
        // the shared bucket.
        assertInfo("pbwalker", "position: 0.5 128.0 0.5", "inventory: [2 diamond]");
        run("portal pbwalker braretor:pbgate");
        assertInfo("pbwalker", "inventory: [1 stick]");
        run("portal pbwalker minecraft:overworld");
        assertInfo("pbwalker", "dimension: minecraft:overworld", "inventory: [2 diamond]");
    }

    @Test
    void loginAfterTheWorldWasDeletedGivesTheOverworldInventoryBack() throws Exception {
        start();
        run("/cw create pblost FLAT 1 false");
        configure("pblost", "sharedinventory false");
        run("join pbleaver op");
        run("give pbleaver diamond 4");
        run("as pbleaver /cw tp pblost");
        run("give pbleaver stick");
        run("leave pbleaver");
        assertTrue(Files.exists(bucket("pbleaver", "braretor_pblost")));
        run("/cw delete pblost");
        assertTrue(run("/cw delete pblost").contains("Deleted world pblost"));
        // After the world is deleted, logging in puts pbleaver in the overworld with his shared
        // items; the stick from the deleted bucket is gone.
        assertEquals("pbleaver joined in minecraft:overworld.", run("join pbleaver op"));
        assertInfo("pbleaver", "inventory: [4 diamond]");
    }

    @Test
    void serverTickFlushesStoresAndTicksEveryWorldOnce() throws Exception {
        start();
        run("/cw create pbold FLAT 1 false");
        stop();
        // The restart makes pbold a world restored from disk, while pbnew is created in this run,
        // so both load paths are ticked.
        start();
        run("/cw create pbnew FLAT 1 false");
        run("join pbclock op");
        run("as pbclock /cw tp pbnew");
        // Deleting the stores means the files read below can only have been written by the ticks.
        for (String f : STORES) Files.deleteIfExists(world().resolve(f));
        class_3218 restored = level("pbold");
        class_3218 created = level("pbnew");
        long restoredTime = restored.method_8510();
        long createdTime = created.method_8510();
        run("tick 200");
        // Each level's time moves by exactly 200, so no world is ticked twice per server tick.
        assertEquals(restoredTime + 200, restored.method_8510());
        assertEquals(createdTime + 200, created.method_8510());
        String id = uuid("pbclock").toString();
        assertTrue(awaitFile("braretor_positions.json").contains(id));
        // The returns store maps pbclock's UUID to the dimension he came from.
        assertTrue(awaitFile("braretor_returns.json").contains("\"" + id + "\": \"minecraft:overworld\""));
    }

    @Test
    void trinketSlotsTravelWithTheBucket() throws Exception {
        start();
        run("/cw create pbring FLAT 1 false");
        configure("pbring", "sharedinventory false");
        run("join pbwearer op");
        run("trinket pbwearer gold_ring");
        run("as pbwearer /cw tp pbring");
        // The ring from the shared bucket is not visible in pbring's separate bucket and comes
        // back on return.
        assertInfo("pbwearer", "trinkets: chest/necklace=[], hand/ring=[]");
        run("as pbwearer /cw tp overworld");
        assertInfo("pbwearer", "trinkets: chest/necklace=[1 gold_ring], hand/ring=[]");
    }

    @Test
    void nonOpsMayOnlyEnterPublicWorldsOrGoBackWhereTheyCameFrom() throws Exception {
        start();
        run("/cw create pbpub FLAT 1 false");
        run("/cw create pbpriv FLAT 1 false");
        configure("pbpub", "publicWorld true");
        run("join pbguest");
        run("portal pbguest minecraft:the_nether");
        assertEquals("[✓] Teleported to braretor:pbpub", run("as pbguest /cw tp pbpub"));
        assertEquals("[✗] This world is not public.", run("as pbguest /cw tp pbpriv"));
        // The non-op came from the nether, so the overworld and the end are refused as not public.
        assertEquals("[✗] This world is not public.", run("as pbguest /cw tp overworld"));
        assertEquals("[✗] This world is not public.", run("as pbguest /cw tp the_end"));
        assertEquals("[✓] Teleported to minecraft:the_nether", run("as pbguest /cw tp the_nether"));
        assertEquals("[✗] This world is not public.", run("as pbguest /cw tp overworld"));
        // place moves pbguest into private pbpriv without an event, so no return is recorded. From
        // there the nether is refused, while the overworld is allowed.
        place("pbguest", level("pbpriv"), 0.5, 40, 0.5);
        assertEquals("[✗] This world is not public.", run("as pbguest /cw tp the_nether"));
        assertEquals("[✓] Teleported to minecraft:overworld", run("as pbguest /cw tp overworld"));
    }

    @Test
    void bucketsSwapOnlyWhenTheyDifferAndRollBackWhenTheMoveIsRefused() throws Exception {
        start();
        run("/cw create pbsa FLAT 1 false");
        run("/cw create pbsb FLAT 1 false");
        run("/cw create pbsep FLAT 1 false");
        configure("pbsep", "sharedinventory false");
        run("join pbbag op");
        run("give pbbag diamond 5");
        run("as pbbag /cw tp pbsa");
        String info = run("info pbbag");
        run("as pbbag /cw tp pbsb");
        info += run("info pbbag");
        // pbsa and pbsb both use the shared bucket, so moving between them sends no class_2748
        // packet; the move into pbsep does.
        assertFalse(info.contains("class_2748"), info);
        assertTrue(info.contains("inventory: [5 diamond]"));
        run("as pbbag /cw tp pbsep");
        assertInfo("pbbag", "inventory: []", "class_2748");
        run("give pbbag stick");
        run("as pbbag /cw tp overworld");
        assertInfo("pbbag", "inventory: [5 diamond]");
        assertTrue(Files.exists(bucket("pbbag", "shared")));
        assertTrue(Files.exists(bucket("pbbag", "braretor_pbsep")));
        // A world that uses the shared bucket gets no file of its own.
        assertFalse(Files.exists(bucket("pbbag", "braretor_pbsa")));

        // The listener throws every player back to the world he left, as another mod might; the tp
        // must detect this and undo the bucket swap.
        ServerEntityWorldChangeEvents.AFTER_PLAYER_CHANGE_WORLD.register(
                (player, origin, destination) -> player.place(origin, 0.5, 64, 0.5, 0, 0));
        assertEquals("[✗] The teleport was cancelled (another mod refused it). Nothing changed.",
                run("as pbbag /cw tp pbsep"));
        assertInfo("pbbag", "dimension: minecraft:overworld", "inventory: [5 diamond]");
    }

    @Test
    void unparseableStoresAreBackedUpAndBadEntriesSkipped() throws Exception {
        Files.createDirectories(world());
        // Each store is made unparseable before the first start.
        for (String f : STORES) Files.writeString(world().resolve(f), "{]");
        start();
        for (String f : STORES) assertEquals(1, backups(f), f);
        run("/cw create pbfile FLAT 1 false");
        run("join pbfa op");
        run("give pbfa emerald 3");
        run("as pbfa /cw tp pbfile");
        stop();

        String a = uuid("pbfa").toString();
        String b = uuid("pbfb").toString();
        // Each store mixes bad entries (an end position with only x, a return that is a list, an
        // orphan that is not a UUID) with good ones for pbfa and pbfb.
        write("braretor_positions.json", "{'players': {'" + a + "': {'minecraft:the_end': {'x': 1},"
                + " 'braretor:pbfile': {'x': 7.5, 'y': 41, 'z': -3.5, 'yaw': 0, 'pitch': 0}}}}");
        write("braretor_returns.json", "{'returns': {'" + a + "': [], '" + b + "': 'minecraft:the_nether'}}");
        write("braretor_offline.json", "{'logout': {}, 'orphans': ['pbnot-a-uuid', '" + a + "']}");
        start();
        // Still one backup each: bad entries are dropped one by one, and the file as a whole is
        // not set aside again.
        for (String f : STORES) assertEquals(1, backups(f), f);
        run("join pbfa op");
        assertInfo("pbfa", "inventory: [3 emerald]");
        run("as pbfa /cw tp pbfile");
        assertInfo("pbfa", "position: 7.5 41.0 -3.5");
        run("join pbfb");
        place("pbfb", level("pbfile"), 0.5, 40, 0.5);
        // pbfb's recorded return to the nether is honoured even though place gave him no return of
        // his own.
        assertEquals("[✓] Teleported to minecraft:the_nether", run("as pbfb /cw tp the_nether"));
    }

    /** An op "pbadmin" goes into the world and sets each config value there (he stays in it). */
    private void configure(String world, String... settings) {
        run("join pbadmin op");
        run("as pbadmin /cw tp " + world);
        for (String s : settings) assertTrue(run("as pbadmin /cw config " + s).startsWith("[✓]"), s);
    }

    private void assertInfo(String player, String... parts) {
        String info = run("info " + player);
        for (String part : parts) assertTrue(info.contains(part), info);
    }

    /** Moves the player without a change-world event, as the host does when he joins or respawns. */
    private void place(String name, class_3218 level, double x, double y, double z) {
        class_3222 p = host.server.method_3760().method_14571().stream()
                .filter(q -> q.method_5667().equals(uuid(name))).findFirst().orElseThrow();
        p.place(level, x, y, z, 0, 0);
    }

    private class_3218 level(String name) {
        return host.server.method_3847(WorldManager.get().get(name).levelKey());
    }

    private static UUID uuid(String name) {
        // The name-based UUID of "OfflinePlayer:" plus the name, as offline-mode servers compute
        // it, so bucket paths can be built without a live player.
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    private Path bucket(String player, String bucket) {
        return world().resolve("braretor_inventories/" + uuid(player) + "/" + bucket + ".dat");
    }

    private void write(String file, String json) throws Exception {
        // Single quotes are turned into double quotes so JSON can be written inline; any
        // apostrophe inside a value would be changed too.
        Files.writeString(world().resolve(file), json.replace('\'', '"'));
    }

    private long backups(String file) throws Exception {
        try (Stream<Path> s = Files.list(world())) {
            return s.filter(p -> p.getFileName().toString().startsWith(file + ".corrupt-")).count();
        }
    }

    private String awaitFile(String file) throws Exception {
        Path path = world().resolve(file);
        // Polls for up to 100 x 50 ms = 5 s; if the file still does not exist, readString throws
        // and the test fails.
        for (int i = 0; i < 100 && !Files.exists(path); i++) Thread.sleep(50);
        return Files.readString(path);
    }
}
