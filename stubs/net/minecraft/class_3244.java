// Stand-in for Minecraft 1.21 (the host): ServerGamePacketListenerImpl (a player's connection). A plain stand-in, not the real game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** A player's connection; records every packet sent to it. */
public final class class_3244 {

    public final List<class_2596<?>> sent = new ArrayList<>();
    private final class_3222 player;

    public class_3244(class_3222 player) {
        this.player = player;
    }

    public void method_14364(class_2596<?> packet) {
        sent.add(packet);
    }

    public class_3222 method_32311() {
        return player;
    }
}
