// Stand-in for Minecraft 1.21 (the host): WorldData. A plain stand-in, not the real game.
package net.minecraft;

/** The saved data of the whole world. */
public interface class_5219 {

    /** The overworld's level data. */
    class_5268 method_27859();

    long seed();
}
