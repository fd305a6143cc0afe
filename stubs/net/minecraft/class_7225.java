// Stand-in for Minecraft 1.21 (the host): HolderLookup. A plain stand-in, not the real game.
package net.minecraft;

/** Registry lookups. */
public interface class_7225<T> {

    /** Hands out the lookup of each registry (HolderLookup.Provider). */
    interface class_7874 {
        <T> class_7871<T> method_46762(class_5321<? extends class_2378<T>> registry);
    }
}
