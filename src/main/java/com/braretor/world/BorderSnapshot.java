package com.braretor.world;

import net.minecraft.class_2784;

/**
 * Immutable copy of a world border's state, which can be applied to another
 * border.
 */
public record BorderSnapshot(
        double centerX,
        double centerZ,
        double size,
        double damagePerBlock,
        double safeZone,
        int warningBlocks,
        int warningTime,
        double sizeLerpTarget,
        long sizeLerpTime
) {

    /**
     * The lerp target and remaining time are captured so apply can continue a size change midway.
     */
    public static BorderSnapshot from(class_2784 border) {
        return new BorderSnapshot(
                border.method_11964(), // getCenterX
                border.method_11980(), // getCenterZ
                border.method_11965(), // getSize
                border.method_11953(), // getDamagePerBlock
                border.method_11971(), // getSafeZone
                border.method_11972(), // getWarningBlocks
                border.method_11956(), // getWarningTime
                border.method_11954(), // getSizeLerpTarget
                border.method_11962()  // getSizeLerpTime
        );
    }

    public void apply(class_2784 border) {
        border.method_11978(centerX, centerZ);
        border.method_11955(damagePerBlock);
        border.method_11981(safeZone);
        border.method_11967(warningBlocks);
        border.method_11975(warningTime);
        // Resume a size change that was still in progress; otherwise set the
        // size directly.
        if (sizeLerpTime > 0L && Math.abs(size - sizeLerpTarget) > 1.0E-9) {
            // Continues from the captured size to the target over the remaining time only, not the
            // full original duration.
            border.method_11957(size, sizeLerpTarget, sizeLerpTime);
        } else {
            border.method_11969(size);
        }
    }
}
