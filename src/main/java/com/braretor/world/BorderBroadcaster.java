/*
 * Implements the border listener for one level: each forwarded callback builds a packet from the
 * border object passed in and sends it to every player found in the level at that moment.
 */
package com.braretor.world;

import net.minecraft.class_2596;
import net.minecraft.class_2780;
import net.minecraft.class_2784;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5895;
import net.minecraft.class_5896;
import net.minecraft.class_5897;
import net.minecraft.class_5898;
import net.minecraft.class_5899;

/**
 * {@link class_2780} implementation for one custom level: sends the clientbound
 * border packets only to that level's players. Damage and safe-zone changes
 * are not sent.
 */
public class BorderBroadcaster implements class_2780 {

    /**
     * Only its player list is used, and it is read afresh on each send, so players who enter the
     * level later receive the later updates.
     */
    private final class_3218 level;

    public BorderBroadcaster(class_3218 level) {
        this.level = level;
    }

    private void send(class_2596<?> packet) {
        for (class_3222 player : level.method_18456()) {
            player.field_13987.method_14364(packet);
        }
    }

    /**
     * The packet is built from the border, not from newSize, so it carries whatever state the
     * border holds when the callback fires; the other forwarding methods work the same way.
     */
    @Override
    public void method_11934(class_2784 border, double newSize) {
        send(new class_5897(border));
    }

    @Override
    public void method_11931(class_2784 border, double oldSize, double newSize, long timeLeft) {
        send(new class_5896(border));
    }

    @Override
    public void method_11930(class_2784 border, double centerX, double centerZ) {
        send(new class_5895(border));
    }

    @Override
    public void method_11932(class_2784 border, int warningTime) {
        send(new class_5898(border));
    }

    @Override
    public void method_11933(class_2784 border, int warningBlocks) {
        send(new class_5899(border));
    }

    @Override
    public void method_11929(class_2784 border, double damagePerBlock) {
    }

    @Override
    public void method_11935(class_2784 border, double safeZone) {
    }
}
