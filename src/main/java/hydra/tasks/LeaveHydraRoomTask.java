/*
 * Casts the house teleport once the plugin's active flag is set, the player is in the hydra region
 * and no hydra is tracked. A priority of 250 runs it before tasks of lower priority, and because
 * it blocks, a cast ends that tick's pass.
 */
package hydra.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.hydra.SquireAlchemicalHydraPlugin;

import javax.inject.Inject;

import net.unethicalite.api.magic.Magic;
import net.unethicalite.api.magic.SpellBook;

// Once the slayer task is done and the hydra is dead, teleports home.
@TaskDesc(name = "Leaving hydra room", priority = 250, blocking = true)
public class LeaveHydraRoomTask extends Task {
    private final HydraHandler hydraHandler;
    private final SquireAlchemicalHydraPlugin plugin;

    @Inject
    public LeaveHydraRoomTask(HydraHandler hydraHandler, SquireAlchemicalHydraPlugin plugin) {
        this.hydraHandler = hydraHandler;
        this.plugin = plugin;
    }

    @Override
    public boolean run() {
        // getHydra is null only after a kill has ended the last phase, so the cast never
        // interrupts a fight.
        if (!plugin.getActive() || !hydraHandler.isInHydraRegion() || hydraHandler.getHydra() != null) {
            return false;
        }

        Magic.cast(SpellBook.Standard.TELEPORT_TO_HOUSE);
        return true;
    }
}
