// Stand-in for Minecraft 1.21 (the host): MinecraftServer. A plain stand-in, not the real game.
package net.minecraft.server;

import java.io.IOException;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_1966;
import net.minecraft.class_2169;
import net.minecraft.class_269;
import net.minecraft.class_2874;
import net.minecraft.class_2902;
import net.minecraft.class_2338;
import net.minecraft.class_31;
import net.minecraft.class_32;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_3754;
import net.minecraft.class_3949;
import net.minecraft.class_3950;
import net.minecraft.class_4543;
import net.minecraft.class_4766;
import net.minecraft.class_5219;
import net.minecraft.class_5284;
import net.minecraft.class_5321;
import net.minecraft.class_5363;
import net.minecraft.class_5455;
import net.minecraft.class_7134;
import net.minecraft.class_7924;
import net.minecraft.class_8198;

/** The server: its levels (overworld, the_nether, the_end from the start), world folder, players and tasks. */
public class MinecraftServer {

    public final Map<class_5321<class_1937>, class_3218> field_4589 = new LinkedHashMap<>();
    public final class_32.class_5143 field_23784;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    public final Executor field_17200 = tasks::add;
    public final class_3950 field_17439 = class_3949::new;
    public final class_269 scoreboard = new class_269();
    /** The game mode forced on every player, or null when none is. */
    public class_1934 forcedGameMode;
    private final class_5455 registries = new class_5455();
    private final class_3324 playerList = new class_3324(10, 10);
    private final class_31 worldData;

    /**
     * Unlike the game, which creates its levels from the dimension registry after construction,
     * this stub builds three fixed levels in its constructor.
     */
    public MinecraftServer(Path worldDir) throws IOException {
        field_23784 = new class_32.class_5143(worldDir);
        worldData = class_31.load(worldDir);
        var presets = registries.method_46762(class_7924.field_43089);
        addLevel(class_1937.field_25179, class_7134.field_37666, class_5284.field_26355,
                class_4766.method_49503(presets.method_46747(class_8198.field_42992)));
        addLevel(class_1937.field_25180, class_7134.field_37667, class_5284.field_26357,
                class_4766.method_49503(presets.method_46747(class_8198.field_42991)));
        addLevel(class_1937.field_25181, class_7134.field_37668, class_5284.field_26358,
                class_2169.method_46680(registries.method_46762(class_7924.field_41236)));
        // The spawn is set at the overworld surface height of column 0,0, with no search for a
        // suitable spot as the game does for a new world.
        worldData.method_187(new class_2338(0, method_30002().method_8624(class_2902.class_2903.field_13203, 0, 0), 0), 0.0F);
    }

    private void addLevel(class_5321<class_1937> key, class_5321<class_2874> type, class_5321<class_5284> noise,
                          class_1966 biomes) {
        class_5363 stem = new class_5363(registries.method_46762(class_7924.field_41241).method_46747(type),
                new class_3754(biomes, registries.method_46762(class_7924.field_41243).method_46747(noise)));
        field_4589.put(key, new class_3218(this, field_17200, field_23784, worldData, key, stem, field_17439.create(11),
                false, class_4543.method_27984(worldData.seed()), List.of(), true, null));
    }

    /** Runs every queued task. */
    public void method_5383() {
        for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) task.run();
    }

    public class_3324 method_3760() {
        return playerList;
    }

    public class_5219 method_27728() {
        return worldData;
    }

    public class_5455 method_30611() {
        return registries;
    }

    public class_3218 method_3847(class_5321<class_1937> key) {
        return field_4589.get(key);
    }

    public class_3218 method_30002() {
        return field_4589.get(class_1937.field_25179);
    }

    public Set<class_5321<class_1937>> method_29435() {
        return field_4589.keySet();
    }

    public class_1934 method_3790() {
        return forcedGameMode;
    }
}
