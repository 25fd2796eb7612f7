package hydra.tasks;

import net.runelite.api.Prayer;

/**
 * Subclasses decide which prayer to use by overriding getPrayer.
 */
abstract public class PrayerSupplier {

	public abstract Prayer getPrayer();
	
}
