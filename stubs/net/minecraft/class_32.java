// Stand-in for Minecraft 1.21 (the host): LevelStorageSource. A plain stand-in, not the real game.
package net.minecraft;

import java.nio.file.Path;

/** Where worlds are saved. */
public final class class_32 {

    private class_32() {
    }

    /** Access to one world folder. */
    public static final class class_5143 {
        private final Path dir;

        /**
         * Takes no session.lock here, unlike the game's access, which locks the folder.
         */
        public class_5143(Path dir) {
            this.dir = dir;
        }

        public Path method_27010(class_5218 resource) {
            return dir.resolve(resource.id).normalize();
        }

        /** The folder of a dimension: the world folder for the overworld, DIM-1 and DIM1, else dimensions/ns/path. */
        public Path method_27424(class_5321<class_1937> key) {
            if (key == class_1937.field_25179) return dir;
            if (key == class_1937.field_25180) return dir.resolve("DIM-1");
            if (key == class_1937.field_25181) return dir.resolve("DIM1");
            class_2960 id = key.method_29177();
            return dir.resolve("dimensions").resolve(id.method_12836()).resolve(id.method_12832());
        }
    }
}
