// Stand-in for Minecraft 1.21 (the host): ServerLevelData. A plain stand-in, not the real game.
package net.minecraft;

/** The data a level reads its rules, difficulty, spawn and border from. */
public interface class_5268 {
    class_1928 method_146();

    class_1267 method_207();

    boolean method_197();

    class_2338 method_56126();

    float method_30656();

    void method_187(class_2338 pos, float angle);

    class_2784.class_5200 method_27422();

    void method_27415(class_2784.class_5200 settings);
}
