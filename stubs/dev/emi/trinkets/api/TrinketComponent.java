// Stand-in for Trinkets (another mod): small working replacement, not the real Trinkets.
package dev.emi.trinkets.api;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_1277;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_7225;

/** A player's trinket slots, group then slot name to a one-item container, saved under "group/slot". */
public final class TrinketComponent {

    private final Map<String, Map<String, class_1277>> inventory = new LinkedHashMap<>();

    TrinketComponent() {
        inventory.put("chest", new LinkedHashMap<>(Map.of("necklace", new class_1277(1))));
        inventory.put("hand", new LinkedHashMap<>(Map.of("ring", new class_1277(1))));
    }

    public Map<String, Map<String, class_1277>> getInventory() {
        return inventory;
    }

    public void writeToNbt(class_2487 tag, class_7225.class_7874 lookup) {
        inventory.forEach((group, slots) -> slots.forEach((slot, items) ->
                tag.method_10566(group + "/" + slot, items.save(new class_2499()))));
    }

    public void readFromNbt(class_2487 tag, class_7225.class_7874 lookup) {
        inventory.forEach((group, slots) -> slots.forEach((slot, items) ->
                items.load(tag.method_10554(group + "/" + slot, 10))));
    }
}
