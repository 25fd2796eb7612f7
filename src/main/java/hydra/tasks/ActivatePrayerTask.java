/*
 * Turns on Protect Item during a hydra fight when it is the configured offensive prayer and is not
 * already active. It reports true only in the pass where it clicks the toggle.
 */
package hydra.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.hydra.SquireAlchemicalHydraConfig;

import javax.inject.Inject;

import net.runelite.api.Prayer;
import net.unethicalite.api.widgets.Prayers;

// HydraPrayerTask flicks the prayers it keeps on but never clicks Protect Item: this task turns it on.
@TaskDesc(name = "Activating prayer")
public class ActivatePrayerTask extends Task {
    private final HydraHandler hydraHandler;
    private final SquireAlchemicalHydraConfig config;

    @Inject
    public ActivatePrayerTask(HydraHandler hydraHandler, SquireAlchemicalHydraConfig config) {
        this.hydraHandler = hydraHandler;
        this.config = config;
    }

    @Override
    public boolean run() {
        Hydra hydra = hydraHandler.getHydra();
        // A Hydra object can exist with no NPC before any spawn, so both nulls are checked before
        // the region.
        if (hydra == null || hydra.getNpc() == null || !hydraHandler.isInHydraRegion()) {
            return false;
        }

        Prayer prayer = config.getOffensivePrayer().getPrayer();
        // Returning false once the prayer is on keeps the next tick from toggling it back off.
        if (prayer != Prayer.PROTECT_ITEM || Prayers.isEnabled(prayer)) {
            return false;
        }

        Prayers.toggle(prayer);
        return true;
    }
}
