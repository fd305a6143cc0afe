/*
 * Answers game rules from its own object, and difficulty, spawn and border settings from nullable
 * fields, where null means the wrapped data's value is returned. The setters write only these
 * fields, so the wrapped shared data is left as it was.
 */
package com.braretor.world;

import net.minecraft.class_1267;
import net.minecraft.class_1928;
import net.minecraft.class_2338;
import net.minecraft.class_27;
import net.minecraft.class_2784;
import net.minecraft.class_5219;
import net.minecraft.class_5268;

import org.jetbrains.annotations.Nullable;

/**
 * Per-level world metadata for the custom levels: rules, difficulty, spawn
 * point and border settings are kept per level; everything else is delegated
 * to the wrapped shared data.
 */
public class IsolatedLevelData extends class_27 {

    /**
     * Unlike the other fields, the rules have no fallback: the getter returns this object exactly
     * as the constructor received it.
     */
    private final class_1928 ownRules;
    @Nullable
    private class_1267 ownDifficulty;
    @Nullable
    private class_2338 ownSpawnPos;
    private float ownSpawnAngle;
    @Nullable
    private class_2784.class_5200 ownBorderSettings;

    public IsolatedLevelData(class_5219 wrapped, class_5268 wrappedLevelInfo,
                             class_1928 ownRules, @Nullable class_1267 ownDifficulty) {
        super(wrapped, wrappedLevelInfo);
        this.ownRules = ownRules;
        this.ownDifficulty = ownDifficulty;
    }

    @Override
    public class_1928 method_146() {
        return ownRules;
    }

    @Override
    public class_1267 method_207() {
        return ownDifficulty != null ? ownDifficulty : super.method_207();
    }

    public void setOwnDifficulty(@Nullable class_1267 difficulty) {
        this.ownDifficulty = difficulty;
    }

    @Override
    public class_2338 method_56126() {
        return ownSpawnPos != null ? ownSpawnPos : super.method_56126();
    }

    /**
     * The spawn position is the flag for the angle too: before method_187 runs this returns the
     * wrapped angle, and after method_187(pos, 90) it returns 90.
     */
    @Override
    public float method_30656() {
        return ownSpawnPos != null ? ownSpawnAngle : super.method_30656();
    }

    /**
     * Passing a null pos puts both the position and the angle back on the wrapped values.
     */
    public void method_187(class_2338 pos, float angle) {
        this.ownSpawnPos = pos;
        this.ownSpawnAngle = angle;
    }

    @Override
    public class_2784.class_5200 method_27422() {
        return ownBorderSettings != null ? ownBorderSettings : super.method_27422();
    }

    /**
     * A null here likewise returns the border settings to the wrapped data's.
     */
    public void method_27415(class_2784.class_5200 settings) {
        this.ownBorderSettings = settings;
    }
}
