// Stand-in for WorldEdit (another mod): small working replacement, not the real WorldEdit.
package com.sk89q.worldedit.fabric;

import net.minecraft.class_3222;

/** Answers WorldEdit's permission checks. */
public interface FabricPermissionsProvider {
    boolean hasPermission(class_3222 player, String permission);
}
