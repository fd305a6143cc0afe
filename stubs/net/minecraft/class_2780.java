// Stand-in for Minecraft 1.21 (the host): BorderChangeListener. A plain stand-in, not the real game.
package net.minecraft;

/** Hears every change of a world border. */
public interface class_2780 {
    void method_11934(class_2784 border, double newSize);

    void method_11931(class_2784 border, double oldSize, double newSize, long time);

    void method_11930(class_2784 border, double centerX, double centerZ);

    void method_11932(class_2784 border, int warningTime);

    void method_11933(class_2784 border, int warningBlocks);

    void method_11929(class_2784 border, double damagePerBlock);

    void method_11935(class_2784 border, double safeZone);
}
