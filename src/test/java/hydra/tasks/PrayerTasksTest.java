/*
 * Checks the prayer tasks against the fight scene. Once a hydra spawns, the protection prayer that
 * matches the hydra's attack style stays on together with the configured offensive prayer, and
 * every prayer goes off once it is killed. ActivatePrayerTask.run returns whether it clicked
 * anything.
 */
package hydra.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.hydra.OffensivePrayer;

import java.util.Set;

import net.runelite.api.Prayer;
import org.junit.jupiter.api.Test;

class PrayerTasksTest extends FightScene
{
	@Test
	void keepsTheProtectionAndOffensivePrayersOnWhileFlicking()
	{
		// Eagle Eye is on before the fight and is not in the wanted set, so it has to be switched
		// off.
		client.getEnabledPrayers().add(Prayer.EAGLE_EYE);
		spawnHydra();
		// Clicks take effect when the next tick begins
		tick(2);
		Set<Prayer> wanted = Set.of(Prayer.PROTECT_FROM_MISSILES, Prayer.RIGOUR);
		// With no offensivePrayer set, Rigour is the offensive prayer kept on.
		assertEquals(wanted, client.getEnabledPrayers());
		// Each of the next three ticks must also end with the same two prayers on.
		for (int i = 0; i < 3; i++)
		{
			tick(1);
			assertEquals(wanted, client.getEnabledPrayers());
		}

		// The hydra has switched to magic
		host.hydraProjectile(hydraNpc, AttackStyle.MAGIC.getId());
		tick(2);
		// The protection prayer follows the hydra's new style, while Rigour stays on.
		assertEquals(Set.of(Prayer.PROTECT_FROM_MAGIC, Prayer.RIGOUR), client.getEnabledPrayers());

		killHydra();
		tick(2);
		// After the kill, every prayer is off, Rigour included.
		assertTrue(client.getEnabledPrayers().isEmpty());
	}

	@Test
	void protectItemAsTheOffensivePrayerIsSwitchedOnOnce()
	{
		host.configManager.setConfiguration("squirehydra", "offensivePrayer", OffensivePrayer.PROTECT_ITEM);
		spawnHydra();
		tick(2);
		assertEquals(Set.of(Prayer.PROTECT_FROM_MISSILES, Prayer.PROTECT_ITEM), client.getEnabledPrayers());
		tick(3);
		// Protect Item is still on three ticks later.
		assertEquals(Set.of(Prayer.PROTECT_FROM_MISSILES, Prayer.PROTECT_ITEM), client.getEnabledPrayers());
	}

	@Test
	void activatePrayerTaskActsOnlyInTheFightWithProtectItemOff()
	{
		host.configManager.setConfiguration("squirehydra", "offensivePrayer", OffensivePrayer.PROTECT_ITEM);
		ActivatePrayerTask task = task(ActivatePrayerTask.class);
		assertEquals(false, task.run());
		spawnHydra();
		client.setInInstancedRegion(false);
		// With the hydra present but outside the instance, the task does nothing.
		assertEquals(false, task.run());
		client.setInInstancedRegion(true);
		assertEquals(true, task.run());
		tick(1);
		// Protect Item was switched on a tick ago, so there is nothing left to do.
		assertEquals(false, task.run());
		host.configManager.setConfiguration("squirehydra", "offensivePrayer", OffensivePrayer.EAGLE_EYE);
		client.getEnabledPrayers().clear();
		// With Eagle Eye configured, it does not act even though every prayer is off.
		assertEquals(false, task.run());
	}
}
