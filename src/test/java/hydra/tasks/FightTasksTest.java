/*
 * Tests the tasks that act during the fight. They cover attacking and then waiting out the attack
 * speed, and holding an attack while the player moves. They also cover walking the fire-skip tiles
 * in FLAME, dodging the lightning special and toggling the blowpipe special. Most tests call run
 * directly, so each result and the actions it records can be checked without the task loop.
 */
package hydra.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.runelite.api.EquipmentInventorySlot;
import org.junit.jupiter.api.Test;

class FightTasksTest extends FightScene
{
	private long hydraAttacks()
	{
		// Attack clicks are recorded with the NPC's name as a prefix, so counting that prefix
		// counts attacks.
		return actions().stream().filter(action -> action.startsWith("Alchemical Hydra: ")).count();
	}

	@Test
	void attacksTheHydraThenWaitsOutTheAttackSpeed()
	{
		spawnHydra();
		plugin.getPlayerHandler().setAttackSpeed(4);
		tick(1);
		assertEquals(1, hydraAttacks());
		tick(3);
		assertEquals(1, hydraAttacks());
		tick(1);
		// With attack speed 4, the first tick attacks and the next three wait; the fifth tick
		// attacks again, four ticks after the first.
		assertEquals(2, hydraAttacks());

		player.setInteracting(hydraNpc);
		tick(4);
		// Once the player is already interacting with the hydra, no further attack click is made.
		assertEquals(2, hydraAttacks());
	}

	@Test
	void holdsTheAttackWhileTheHydraChangesFormAndThePlayerMoves()
	{
		spawnHydra();
		animate(hydraNpc, HydraPhase.POISON.getAttackAnimation());
		player.setMoving(true);
		tick(1);
		assertEquals(0, hydraAttacks());
		player.setMoving(false);
		tick(1);
		// No attack goes out while the player moves; once the player stops, one does, even though
		// the NPC still has its POISON id.
		assertEquals(1, hydraAttacks());
	}

	@Test
	void fireSkipWalksToTheSkipTilesUntilTheFireIsSkipped()
	{
		FireSkipTask task = task(FireSkipTask.class);
		Hydra hydra = spawnHydra();
		hydra.setPhase(HydraPhase.FLAME);
		hydraNpc.setMoving(true);
		assertFalse(task.run());

		client.setTickCount(client.getTickCount() + 11);
		// The player already stands on the tile for a moving hydra
		assertFalse(task.run());
		player.setWorldLocation(at(41, 50));
		assertTrue(task.run());
		hydraNpc.setMoving(false);
		assertTrue(task.run());
		hydra.idle();
		hydra.idle();
		hydra.idle();
		assertTrue(task.run());
		// One target is used while the hydra moves, another once it stands still, and a third
		// after its three standard attacks.
		assertEquals(List.of("Walk to " + at(40, 50), "Walk to " + at(44, 47), "Walk to " + at(43, 46)), actions());

		hydraNpc.setInteracting(player);
		assertFalse(task.run());
		hydraNpc.setInteracting(null);
		animate(hydraNpc, HydraPhase.FLAME.getSpecialAnimation());
		// The task stops once the hydra targets the player and once FLAME's special has set
		// fireSkipped.
		assertFalse(task.run());
	}

	@Test
	void dodgesLightningByStandingOnItsTile()
	{
		DodgeLightningTask task = task(DodgeLightningTask.class);
		Hydra hydra = spawnHydra();
		hydra.setPhase(HydraPhase.LIGHTNING);
		assertFalse(task.run());
		animate(hydraNpc, HydraPhase.LIGHTNING.getSpecialAnimation());
		assertTrue(task.run());
		// The lightning special sets MOVING, and the task sends the player to LIGHTNING's
		// position.
		assertEquals(List.of("Set destination " + at(38, 54)), actions());

		player.setWorldLocation(at(38, 54));
		assertFalse(task.run());
		// Reaching that tile returns the state to DONE, and the task declines.
		assertEquals(LightningState.DONE, hydra.getLightningState());
	}

	@Test
	void blowpipeSpecTogglesTheSpecialWhenHurtWithEnergy()
	{
		BlowpipeSpecTask task = task(BlowpipeSpecTask.class);
		client.setSpecEnergy(60);
		// Energy 60 and health 80 are the conditions under which the toggle happens.
		client.setHealth(80);
		spawnHydra();
		host.configManager.setConfiguration("squirehydra", "blowpipeSpec", false);
		assertFalse(task.run());
		assertEquals(List.of(), actions());
		host.configManager.setConfiguration("squirehydra", "blowpipeSpec", true);
		assertTrue(task.run());
		assertEquals(List.of("Toggle special attack"), actions());

		client.setSpecEnabled(true);
		assertFalse(task.run());
		client.setSpecEnabled(false);
		client.setHealth(90);
		assertFalse(task.run());
		client.setHealth(80);
		animate(hydraNpc, HydraPhase.POISON.getAttackAnimation());
		assertFalse(task.run());
		hydraNpc.setId(HydraPhase.LIGHTNING.getNpcId());
		client.getEquipment().remove(EquipmentInventorySlot.WEAPON);
		assertFalse(task.run());
		// Each change blocks the toggle: the special already on, health raised to 90, the hydra
		// mid-transition, or no weapon. Only the first toggle is ever recorded.
		assertEquals(1, actions().size());
	}
}
