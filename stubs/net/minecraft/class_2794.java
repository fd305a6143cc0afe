// Stand-in for Minecraft 1.21 (the host): ChunkGenerator. A plain stand-in, not the real game.
package net.minecraft;

import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

/**
 * A chunk generator. Terrain is a block column per position ({@link #method_26261}); the world-surface
 * height is read off that column. Every chunk gets one structure start from {@link #method_16129}.
 */
public abstract class class_2794 {

    private final class_1966 biomeSource;

    protected class_2794(class_1966 biomeSource) {
        this.biomeSource = biomeSource;
    }

    public class_1966 method_12098() {
        return biomeSource;
    }

    protected abstract MapCodec<? extends class_2794> method_28506();

    public Optional<class_5321<MapCodec<? extends class_2794>>> method_39301() {
        return Optional.empty();
    }

    /** Places the structure starts of a chunk. */
    public void method_16129(class_5455 registryAccess, class_7869 structureState, class_5138 structureAccessor,
                             class_2791 chunk, class_3485 structureTemplateManager) {
        // Only counts the call on the chunk; the game places a start here for each structure that
        // fits.
        chunk.structureStarts++;
    }

    public class_7869 method_46696(class_7225<class_7059> structureSets, class_7138 randomState, long seed) {
        return new class_7869(seed);
    }

    public class_5485 method_44216(class_6880<class_1959> biome) {
        return new class_5485();
    }

    public CompletableFuture<class_2791> method_38275(class_7138 randomState, class_6748 blender,
                                                     class_5138 structureAccessor, class_2791 chunk) {
        return CompletableFuture.completedFuture(chunk);
    }

    public void method_12108(class_3233 region, long seed, class_7138 randomState, class_4543 biomeAccess,
                             class_5138 structureAccessor, class_2791 chunk, class_2893.class_2894 stage) {
    }

    public void method_12110(class_3233 region, class_5138 structureAccessor, class_7138 randomState, class_2791 chunk) {
    }

    public void method_12107(class_3233 region) {
    }

    public abstract int method_12104();

    public CompletableFuture<class_2791> method_12088(class_6748 blender, class_7138 randomState,
                                                     class_5138 structureAccessor, class_2791 chunk) {
        // Hands the chunk back unfilled; in the game, subclasses must fill it with terrain.
        return CompletableFuture.completedFuture(chunk);
    }

    public int method_16398() {
        return 63;
    }

    public abstract int method_33730();

    /** Y above the highest non-air block of the column. */
    public int method_16397(int x, int z, class_2902.class_2903 heightmap, class_5539 world, class_7138 randomState) {
        // Any non-air block sets the height, whatever the heightmap type, unlike the game's typed
        // heightmaps.
        class_4966 column = method_26261(x, z, world, randomState);
        for (int y = world.method_31607() + world.method_31605() - 1; y >= world.method_31607(); y--) {
            if (!column.method_32892(y).method_26215()) return y + 1;
        }
        return world.method_31607();
    }

    public abstract class_4966 method_26261(int x, int z, class_5539 world, class_7138 randomState);

    public void method_40450(List<String> info, class_7138 randomState, class_2338 pos) {
        info.add("Generator: " + getClass().getSimpleName());
    }
}
