// Stand-in for Minecraft 1.21 (the host): FoodData. A plain stand-in, not the real game.
package net.minecraft;

/** Food level, saturation and exhaustion. */
public final class class_1702 {

    private int foodLevel = 20;
    private float saturation = 5.0F;
    private float exhaustion;

    public int method_7586() {
        return foodLevel;
    }

    public void method_7580(int level) {
        foodLevel = level;
    }

    public void method_7581(float value) {
        saturation = value;
    }

    public void method_35218(float value) {
        exhaustion = value;
    }

    public void method_7582(class_2487 tag) {
        tag.method_10569("foodLevel", foodLevel);
        tag.method_10548("foodSaturationLevel", saturation);
        tag.method_10548("foodExhaustionLevel", exhaustion);
    }

    /**
     * The game reads these only if foodLevel is present, and also stores foodTickTimer.
     */
    public void method_7584(class_2487 tag) {
        foodLevel = tag.method_10550("foodLevel");
        saturation = tag.method_10583("foodSaturationLevel");
        exhaustion = tag.method_10583("foodExhaustionLevel");
    }
}
