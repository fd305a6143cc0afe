// Stand-in for Minecraft 1.21 (the host): PlayerList. A plain stand-in, not the real game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** The players online, with the view and simulation distances. */
public final class class_3324 {

    private final List<class_3222> players = new ArrayList<>();
    private final int viewDistance;
    private final int simulationDistance;

    public class_3324(int viewDistance, int simulationDistance) {
        this.viewDistance = viewDistance;
        this.simulationDistance = simulationDistance;
    }

    public List<class_3222> method_14571() {
        return players;
    }

    public int method_14568() {
        return viewDistance;
    }

    public int method_38651() {
        return simulationDistance;
    }
}
