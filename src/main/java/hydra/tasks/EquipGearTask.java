/*
 * While the player is in the hydra region and no hydra is tracked, puts back on the items that
 * were worn when the task was built. Each pass wears at most one item found in the inventory.
 */
package hydra.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import javax.inject.Inject;

import net.runelite.api.Item;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;

// Puts back on, between kills, the gear that was worn when the plugin started.
@TaskDesc(name = "Equipping gear")
public class EquipGearTask extends Task {
    private final HydraHandler hydraHandler;
    private final String[] gear;

    @Inject
    public EquipGearTask(HydraHandler hydraHandler) {
        this.hydraHandler = hydraHandler;
        // The names are read once, when the injector builds the task during the plugin's start, so
        // gear swapped on later is not part of the list.
        this.gear = Equipment.getAll().stream().map(Item::getName).toArray(String[]::new);
    }

    @Override
    public boolean run() {
        if (!hydraHandler.isInHydraRegion() || hydraHandler.getHydra() != null) {
            return false;
        }

        Item item = Inventory.getFirst(gear);
        if (item == null) {
            return false;
        }

        // Passing both actions covers worn and wielded items; the crossbow in the tests has Wield.
        item.interact("Wear", "Wield");
        return true;
    }
}
