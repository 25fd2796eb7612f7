/*
 * Checks how PlayerHandler times the player's attacks from events posted on the host's event bus.
 * A hitsplat or projectile on the NPC the player is interacting with marks an attack, and the gap
 * between two marks becomes the attack speed. Once a projectile has been seen, hitsplats no longer
 * mark attacks. canAttack compares the client's tick count with the last attack and that speed.
 */
package hydra.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.runelite.api.Hitsplat;
import net.runelite.api.NPC;
import net.runelite.api.Projectile;
import net.runelite.api.events.HitsplatApplied;
import net.runelite.api.events.ProjectileSpawned;
import org.junit.jupiter.api.Test;

class PlayerHandlerTest extends FightScene
{
	private void hitsplatOn(NPC target)
	{
		host.eventBus.post(new HitsplatApplied(target, new Hitsplat(16)));
	}

	private void projectileAt(NPC target)
	{
		host.eventBus.post(new ProjectileSpawned(new Projectile(27, 0, 0, target)));
	}

	@Test
	void attackSpeedIsTheGapBetweenHitsOnTheTarget()
	{
		PlayerHandler playerHandler = plugin.getPlayerHandler();
		player.setInteracting(hydraNpc);
		hitsplatOn(hydraNpc);
		// A single hit leaves no earlier hit to measure from, and the speed reads 4.
		assertEquals(4, playerHandler.getAttackSpeed());
		tick(5);
		// The rat is not the NPC being interacted with, so this hit is ignored.
		hitsplatOn(new NPC(1, "Rat", at(40, 40)));
		hitsplatOn(hydraNpc);
		// The gap is therefore taken from the first hydra hit, five ticks back, giving 5.
		assertEquals(5, playerHandler.getAttackSpeed());
		assertEquals(client.getTickCount(), playerHandler.getLastAttackTick());
	}

	@Test
	void onceProjectilesAreSeenOnlyTheyCountAsAttacks()
	{
		PlayerHandler playerHandler = plugin.getPlayerHandler();
		player.setInteracting(hydraNpc);
		projectileAt(new NPC(1, "Rat", at(40, 40)));
		// A projectile at an NPC other than the target leaves the last attack tick at 0.
		assertEquals(0, playerHandler.getLastAttackTick());
		projectileAt(hydraNpc);
		tick(3);
		hitsplatOn(hydraNpc);
		// The hitsplat three ticks later leaves the last attack on tick 1, where the hydra
		// projectile was seen, because projectiles have been seen.
		assertEquals(1, playerHandler.getLastAttackTick());
		projectileAt(hydraNpc);
		// The speed is the gap between the two projectiles: 4 - 1 = 3.
		assertEquals(3, playerHandler.getAttackSpeed());
		assertEquals(4, playerHandler.getLastProjectileAttackTick());
	}

	@Test
	void canAttackOnceTheAttackSpeedHasPassed()
	{
		PlayerHandler playerHandler = plugin.getPlayerHandler();
		// With no attack recorded yet, an attack is allowed.
		assertTrue(playerHandler.canAttack(false));
		client.setTickCount(100);
		player.setInteracting(hydraNpc);
		hitsplatOn(hydraNpc);
		client.setTickCount(102);
		// With the hit at 100 and the speed at 4, canAttack(false) stays false until 103, one tick
		// before 100 + 4.
		assertFalse(playerHandler.canAttack(false));
		client.setTickCount(103);
		assertTrue(playerHandler.canAttack(false));
		client.setTickCount(105);
		// canAttack(true) turns true only at 106, three ticks later than canAttack(false).
		assertFalse(playerHandler.canAttack(true));
		client.setTickCount(106);
		assertTrue(playerHandler.canAttack(true));
	}
}
