/*
 * Chooses, per CustomWorldType, a dimension type and a generator built from registry lookups, and
 * returns them together as a class_5363. buildStem picks the dimension type key for the type and
 * calls one of four private builders. Each builder fetches the registries it needs from the same
 * class_5455 argument and constructs its generator. When generateStructures is false, every
 * builder wraps its generator in StructurelessGenerator, which forwards each call to the wrapped
 * generator except method_16129, which it leaves empty.
 */
package com.braretor.world;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1959;
import net.minecraft.class_1966;
import net.minecraft.class_2169;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2791;
import net.minecraft.class_2794;
import net.minecraft.class_2874;
import net.minecraft.class_2893;
import net.minecraft.class_2897;
import net.minecraft.class_2902;
import net.minecraft.class_3229;
import net.minecraft.class_3232;
import net.minecraft.class_3233;
import net.minecraft.class_3485;
import net.minecraft.class_3754;
import net.minecraft.class_4543;
import net.minecraft.class_4766;
import net.minecraft.class_4966;
import net.minecraft.class_5138;
import net.minecraft.class_5284;
import net.minecraft.class_5321;
import net.minecraft.class_5363;
import net.minecraft.class_5455;
import net.minecraft.class_5485;
import net.minecraft.class_5539;
import net.minecraft.class_6748;
import net.minecraft.class_6796;
import net.minecraft.class_6880;
import net.minecraft.class_7059;
import net.minecraft.class_7134;
import net.minecraft.class_7138;
import net.minecraft.class_7225;
import net.minecraft.class_7869;
import net.minecraft.class_7871;
import net.minecraft.class_7924;
import net.minecraft.class_8197;
import net.minecraft.class_8198;

/**
 * Builds the {@link class_5363} for a {@link CustomWorldType}, pulling the
 * dimension types and noise settings out of the given registry manager.
 */
public final class ChunkGenerators {
    /**
     * Private constructor, because the class holds only static builders.
     */
    private ChunkGenerators() {}

    /**
     * Returns a new class_5363 on every call with nothing cached, so repeated calls repeat every
     * registry lookup; generateStructures is passed straight to the chosen builder.
     */
    public static class_5363 buildStem(class_5455 registries, CustomWorldType type, boolean generateStructures) {
        // One lookup serves all four cases; NORMAL and FLAT both resolve class_7134.field_37666,
        // so they share a dimension type and differ only in generator.
        class_7871<class_2874> dimTypes = registries.method_46762(class_7924.field_41241);

        // This switch expression over the enum has no default, so adding a CustomWorldType
        // constant without a case here stops compilation instead of falling through silently.
        return switch (type) {
            case NORMAL -> new class_5363(
                    dimTypes.method_46747(class_7134.field_37666),
                    overworldGenerator(registries, generateStructures));
            case FLAT -> new class_5363(
                    dimTypes.method_46747(class_7134.field_37666),
                    flatGenerator(registries, generateStructures));
            case NETHER -> new class_5363(
                    dimTypes.method_46747(class_7134.field_37667),
                    netherGenerator(registries, generateStructures));
            case END -> new class_5363(
                    dimTypes.method_46747(class_7134.field_37668),
                    endGenerator(registries, generateStructures));
        };
    }

    /**
     * Builds a class_3754 from a biome source made from the field_42992 preset and the field_26355
     * noise settings entry. netherGenerator follows the same steps with field_42991 and
     * field_26357; only the keys differ.
     */
    private static class_2794 overworldGenerator(class_5455 registries, boolean generateStructures) {
        class_7871<class_5284> noise = registries.method_46762(class_7924.field_41243);
        class_7871<class_8197> presets = registries.method_46762(class_7924.field_43089);
        class_6880<class_8197> preset = presets.method_46747(class_8198.field_42992);
        class_1966 biomeSource = class_4766.method_49503(preset);
        class_2794 generator = new class_3754(biomeSource, noise.method_46747(class_5284.field_26355));
        // With structures disabled the generator is wrapped rather than rebuilt, so all other
        // methods of the wrapper give the same results as the unwrapped generator.
        return generateStructures ? generator : new StructurelessGenerator(generator);
    }

    private static class_2794 netherGenerator(class_5455 registries, boolean generateStructures) {
        class_7871<class_5284> noise = registries.method_46762(class_7924.field_41243);
        class_7871<class_8197> presets = registries.method_46762(class_7924.field_43089);
        class_6880<class_8197> preset = presets.method_46747(class_8198.field_42991);
        class_1966 biomeSource = class_4766.method_49503(preset);
        class_2794 generator = new class_3754(biomeSource, noise.method_46747(class_5284.field_26357));
        return generateStructures ? generator : new StructurelessGenerator(generator);
    }

    /**
     * Unlike the other two noise builders, the biome source here comes from
     * class_2169.method_46680 applied to the whole biome lookup, not from a preset.
     */
    private static class_2794 endGenerator(class_5455 registries, boolean generateStructures) {
        class_7871<class_5284> noise = registries.method_46762(class_7924.field_41243);
        class_7871<class_1959> biomes = registries.method_46762(class_7924.field_41236);
        class_1966 biomeSource = class_2169.method_46680(biomes);
        class_2794 generator = new class_3754(biomeSource, noise.method_46747(class_5284.field_26358));
        return generateStructures ? generator : new StructurelessGenerator(generator);
    }

    /**
     * Starts from the settings that class_3232.method_14309 builds out of the three lookups
     * fetched below, then replaces their layer list.
     */
    private static class_2794 flatGenerator(class_5455 registries, boolean generateStructures) {
        class_7871<class_1959> biomes = registries.method_46762(class_7924.field_41236);
        class_7871<class_7059> structures = registries.method_46762(class_7924.field_41248);
        class_7871<class_6796> features = registries.method_46762(class_7924.field_41245);

        class_3232 settings = class_3232.method_14309(biomes, structures, features);
        // A classic flat world: bedrock, stone, dirt, grass.
        java.util.List<class_3229> layers = settings.method_14327();
        // clear() discards whatever layers method_14309 supplied, so the world has exactly the
        // four layers added next, in the order added. Their heights sum to 1 + 100 + 2 + 1 = 104.
        layers.clear();
        layers.add(new class_3229(1, class_2246.field_9987));
        layers.add(new class_3229(100, class_2246.field_10340));
        layers.add(new class_3229(2, class_2246.field_10566));
        layers.add(new class_3229(1, class_2246.field_10219));
        // Called only after the layer list holds its final contents and before the generator is
        // built from these settings, so the generator is constructed from the edited settings.
        settings.method_14330();

        // The delegate here is a class_2897, which later makes StructurelessGenerator report
        // class_2897.field_24769 as its codec.
        class_2897 flat = new class_2897(settings);
        return generateStructures ? flat : new StructurelessGenerator(flat);
    }

    /**
     * Decorator that suppresses structure starts while delegating
     * everything else to the wrapped generator.
     */
    private static final class StructurelessGenerator extends class_2794 {
        /**
         * The generator that every override forwards to; it is fixed at construction and never
         * replaced.
         */
        private final class_2794 delegate;

        /**
         * Hands the delegate's method_12098() result to the superclass constructor, so the
         * wrapper's inherited state built from it matches the delegate's.
         */
        StructurelessGenerator(class_2794 delegate) {
            super(delegate.method_12098());
            this.delegate = delegate;
        }

        protected MapCodec<? extends class_2794> method_28506() {
            // Reports the delegate's codec rather than one for the wrapper. A class_2897 delegate
            // gives field_24769, and any other delegate, including the nether and end class_3754
            // ones, gives class_3754.field_24773.
            return delegate instanceof class_2897 ? class_2897.field_24769 : class_3754.field_24773;
        }

        @Override
        public java.util.Optional<class_5321<MapCodec<? extends class_2794>>> method_39301() {
            return delegate.method_39301();
        }

        /**
         * This is the only method here that does not reach the delegate; method_46696 below still
         * forwards, so its result comes from the delegate as usual.
         */
        public void method_16129(class_5455 registryAccess, class_7869 structureState,
                                 class_5138 structureAccessor, class_2791 chunk,
                                 class_3485 structureTemplateManager) {
            // Intentionally empty: no structure starts are placed.
        }

        @Override
        public class_7869 method_46696(class_7225<class_7059> structureSets, class_7138 randomState, long seed) {
            return delegate.method_46696(structureSets, randomState, seed);
        }

        /**
         * Like every override from here down, this passes its arguments through unchanged and
         * returns the delegate's result, so only method_16129 differs from the wrapped generator.
         */
        @Override
        public class_5485 method_44216(class_6880<class_1959> biome) {
            return delegate.method_44216(biome);
        }

        @Override
        public java.util.concurrent.CompletableFuture<class_2791> method_38275(class_7138 randomState,
                                                                              class_6748 blender,
                                                                              class_5138 structureAccessor,
                                                                              class_2791 chunk) {
            return delegate.method_38275(randomState, blender, structureAccessor, chunk);
        }

        @Override
        public void method_12108(class_3233 region, long seed, class_7138 randomState,
                                 class_4543 biomeAccess, class_5138 structureAccessor,
                                 class_2791 chunk, class_2893.class_2894 stage) {
            // Forwards for every stage value it receives; the wrapper filters none of them.
            delegate.method_12108(region, seed, randomState, biomeAccess, structureAccessor, chunk, stage);
        }

        @Override
        public void method_12110(class_3233 region, class_5138 structureAccessor,
                                 class_7138 randomState, class_2791 chunk) {
            delegate.method_12110(region, structureAccessor, randomState, chunk);
        }

        @Override
        public void method_12107(class_3233 region) {
            delegate.method_12107(region);
        }

        @Override
        public int method_12104() {
            return delegate.method_12104();
        }

        @Override
        public java.util.concurrent.CompletableFuture<class_2791> method_12088(class_6748 blender,
                                                                              class_7138 randomState,
                                                                              class_5138 structureAccessor,
                                                                              class_2791 chunk) {
            return delegate.method_12088(blender, randomState, structureAccessor, chunk);
        }

        @Override
        public int method_16398() {
            return delegate.method_16398();
        }

        @Override
        public int method_33730() {
            return delegate.method_33730();
        }

        @Override
        public int method_16397(int x, int z, class_2902.class_2903 heightmap, class_5539 world,
                                class_7138 randomState) {
            // Height queries go straight to the delegate with the same coordinates and heightmap
            // type, so the wrapper reports the same heights as the unwrapped generator.
            return delegate.method_16397(x, z, heightmap, world, randomState);
        }

        @Override
        public class_4966 method_26261(int x, int z, class_5539 world, class_7138 randomState) {
            return delegate.method_26261(x, z, world, randomState);
        }

        @Override
        public void method_40450(java.util.List<String> info, class_7138 randomState, class_2338 pos) {
            // Lets the delegate fill info; the wrapper adds no entries of its own.
            delegate.method_40450(info, randomState, pos);
        }
    }
}
