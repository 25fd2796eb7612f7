/*
 * Tests how the hydra handler follows the fight from posted client events. These are spawns and
 * NPC changes, animations that end phases or mark specials, projectiles that count attacks, set
 * the style or mark poison tiles, overhead text, and the region check. The projectile helper
 * starts each projectile 30 game cycles ahead and lasts 60, which the handler counts as a new
 * shot.
 */
package hydra.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.runelite.api.NPC;
import net.runelite.api.Projectile;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.events.NpcChanged;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.OverheadTextChanged;
import net.runelite.api.events.ProjectileMoved;
import org.junit.jupiter.api.Test;

class HydraHandlerTest extends FightScene
{
	private void projectile(int id, LocalPoint tile)
	{
		int start = client.getGameCycle() + 30;
		host.eventBus.post(new ProjectileMoved(new Projectile(id, start, start + 60, hydraNpc), tile));
	}

	@Test
	void followsTheHydraFromSpawnThroughItsPhases()
	{
		host.eventBus.post(new NpcSpawned(new NPC(1, "Rat", at(40, 40))));
		// A non-hydra spawn is ignored; a Hydra object exists before any spawn, but it has no NPC.
		assertNull(hydra().getNpc());

		Hydra hydra = spawnHydra();
		assertSame(hydraNpc, hydra.getNpc());
		assertEquals(HydraPhase.POISON, hydra.getPhase());

		animate(hydraNpc, HydraPhase.POISON.getAttackAnimation());
		assertEquals(HydraPhase.LIGHTNING, hydra.getPhase());
		// POISON's attack animation moves the phase to LIGHTNING at once while the NPC keeps
		// POISON's id, so it is transitioning.
		assertTrue(hydra.isTransitioning());

		hydraNpc.setId(HydraPhase.FLAME.getNpcId());
		host.eventBus.post(new NpcChanged(hydraNpc));
		assertEquals(HydraPhase.FLAME, hydra.getPhase());
		// An NpcChanged to FLAME's id sets the phase from the NPC, moving past LIGHTNING, and the
		// transition ends.
		assertFalse(hydra.isTransitioning());

		// In FLAME only the flame animation ends the phase
		animate(hydraNpc, HydraPhase.FLAME.getAttackAnimation());
		assertEquals(HydraPhase.FLAME, hydra.getPhase());
		animate(hydraNpc, HydraPhase.FLAME.getFlameAnimation());
		assertEquals(HydraPhase.ENRAGED, hydra.getPhase());

		// The hydra has overhead text as the last phase ends: nothing may fail once the fight is over
		hydraNpc.setOverheadText("Roar");
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setErr(new PrintStream(printed));
		try
		{
			animate(hydraNpc, HydraPhase.ENRAGED.getAttackAnimation());
		}
		finally
		{
			System.setErr(err);
		}
		// Nothing was printed to standard error while the final animation was handled.
		assertEquals("", printed.toString());
		// Once ENRAGED ends, the handler no longer tracks a hydra.
		assertNull(hydra());
	}

	@Test
	void takesUpAHydraAlreadyInTheRoomOnStart() throws Exception
	{
		host.stop();
		client.getNpcs().add(hydraNpc);
		host.start();
		// Start picks up a hydra already in the client's NPC list without any spawn event.
		assertSame(hydraNpc, hydra().getNpc());
	}

	@Test
	void specialsResetTheAttackCountAndSetTheDodges()
	{
		Hydra hydra = spawnHydra();
		hydra.setPhase(HydraPhase.LIGHTNING);
		projectile(AttackStyle.RANGED.getId(), null);
		assertEquals(1, hydra.getAttackCount());
		animate(hydraNpc, HydraPhase.LIGHTNING.getSpecialAnimation());
		assertEquals(0, hydra.getAttackCount());
		// LIGHTNING's special clears the attack count and sets MOVING, matching Hydra.reset for
		// that phase.
		assertEquals(LightningState.MOVING, hydra.getLightningState());

		hydra.setPhase(HydraPhase.FLAME);
		// setPhase puts the lightning state back to DONE.
		assertEquals(LightningState.DONE, hydra.getLightningState());
		animate(hydraNpc, HydraPhase.FLAME.getSpecialAnimation());
		assertTrue(hydra.isFireSkipped());
	}

	@Test
	void poisonSpecialMarksItsTilesAndResetsAfterThreeShots()
	{
		Hydra hydra = spawnHydra();
		LocalPoint tile = new LocalPoint(128, 256);
		for (int i = 0; i < 3; i++)
		{
			projectile(AttackStyle.RANGED.getId(), null);
			tick(1);
		}
		// One ranged projectile on each of three ticks counts three attacks.
		assertEquals(3, hydra.getAttackCount());

		projectile(HydraPhase.POISON.getProjectileId(), tile);
		assertEquals(0, hydra.getAttackCount());
		assertTrue(plugin.getHydraHandler().getPoisonTiles().contains(tile));
		// POISON's special projectile clears the count and records its landing tile in the tile
		// set and as a key of the projectile map.
		assertSame(tile, plugin.getHydraHandler().getPoisonProjectiles().keySet().iterator().next());

		tick(18);
		// Eighteen ticks later the poison tiles have all been cleared.
		assertTrue(plugin.getHydraHandler().getPoisonTiles().isEmpty());
	}

	@Test
	void followsTheAttackStyleFromProjectiles()
	{
		Hydra hydra = spawnHydra();
		for (int i = 0; i < 3; i++)
		{
			projectile(AttackStyle.RANGED.getId(), null);
			// A second projectile in the same tick is not another attack
			projectile(AttackStyle.RANGED.getId(), null);
			tick(1);
		}
		assertEquals(3, hydra.getAttackCount());
		// Duplicates within a tick are ignored; after three attacks in RANGED, ATTACKS_PER_STYLE
		// switches the expected style to MAGIC.
		assertEquals(AttackStyle.MAGIC, hydra.getAttackStyle());
		// The last attack was one tick ago, so the next attack tick is that tick plus ATTACK_SPEED
		// 5, leaving 5 - 1 = 4 ticks.
		assertEquals(client.getTickCount() - 1 + 5, hydra.getNextAttackTick());
		assertEquals(4, hydra.getTicksUntilAttack());

		// The hydra switched earlier than expected
		projectile(AttackStyle.RANGED.getId(), null);
		assertEquals(AttackStyle.RANGED, hydra.getAttackStyle());
		// A RANGED shot while MAGIC was expected flips the style back and still counts as the
		// fourth attack.
		assertEquals(4, hydra.getAttackCount());

		// A projectile already under way is not a new attack
		tick(1);
		// A start cycle of 0 is already past, so this projectile is ignored.
		host.eventBus.post(new ProjectileMoved(new Projectile(AttackStyle.MAGIC.getId(), 0, 60, hydraNpc), null));
		assertEquals(4, hydra.getAttackCount());
	}

	@Test
	void overheadTextWeakensTheHydra()
	{
		Hydra hydra = spawnHydra();
		assertFalse(hydra.isWeakened());
		host.eventBus.post(new OverheadTextChanged(hydraNpc));
		assertFalse(hydra.isWeakened());
		hydraNpc.setOverheadText("Roar");
		host.eventBus.post(new OverheadTextChanged(hydraNpc));
		// An overhead text event with no text leaves the hydra aggressive; with text it becomes
		// weakened.
		assertTrue(hydra.isWeakened());
	}

	@Test
	void hydraRegionIsTheInstanceOfItsFourMapRegions()
	{
		HydraHandler handler = plugin.getHydraHandler();
		assertTrue(handler.isInHydraRegion());
		client.setMapRegions(new int[]{5279, 5280, 5535, 5537});
		assertFalse(handler.isInHydraRegion());
		client.setMapRegions(new int[]{5279, 5280, 5535, 5536});
		client.setInInstancedRegion(false);
		// The map regions 5279, 5280, 5535 and 5536 inside an instance count as the hydra region.
		// Swapping 5536 for 5537, or leaving the instance, does not.
		assertFalse(handler.isInHydraRegion());
	}
}
