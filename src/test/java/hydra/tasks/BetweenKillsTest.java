/*
 * Tests the behaviour after a kill and the ways a trip ends. The after-kill checks are walking
 * back to the poison tile, putting gear back on and burying bones. The trip ends through leaving
 * the room or teleporting out mid-fight. killHydra plays every phase's end animation, so the
 * handler no longer tracks a hydra when each check runs.
 */
package hydra.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.TileItem;
import org.junit.jupiter.api.Test;

class BetweenKillsTest extends FightScene
{
	/**
	 * The action text recorded for a house teleport cast.
	 */
	private static final String TELEPORT = "Cast TELEPORT_TO_HOUSE";

	@Test
	void walksBackToThePoisonTileUnlessLootWaits()
	{
		killHydra();
		tick(1);
		assertEquals(List.of(), actions());

		player.setWorldLocation(at(45, 45));
		client.getTileItems().add(new TileItem(526, "Bones", 1, false, at(45, 44)));
		tick(1);
		// With bones on the ground next to the player, the walk back waits.
		assertEquals(List.of(), actions());

		client.getTileItems().clear();
		tick(1);
		// Once the ground is clear, the player is sent to POISON's position.
		assertEquals(List.of("Set destination " + HydraPhase.POISON.getPosition().toWorld()), actions());
	}

	@Test
	void putsBackOnTheGearWornAtStart()
	{
		client.getEquipment().remove(EquipmentInventorySlot.WEAPON);
		client.getInventory().add(crossbow);
		spawnHydra();
		tick(1);
		// While a hydra is tracked, EquipGearTask declines, so the crossbow stays in the
		// inventory.
		assertFalse(actions().contains("Crossbow: Wear/Wield"));
		actions().clear();
		killHydra();
		tick(1);
		// The crossbow was worn when FightScene started the plugin, so it is part of the gear list
		// and is put back on after the kill.
		assertEquals(List.of("Crossbow: Wear/Wield"), actions());
	}

	@Test
	void buryBonesLeavesItemsWithoutTheActionAndWaitsForTheKill()
	{
		BuryBonesTask task = task(BuryBonesTask.class);
		// These bones offer only Use, so burying has nothing to click.
		client.getInventory().add(new Item(526, "Bones", 1, "Use"));
		spawnHydra();
		assertFalse(task.run());
		killHydra();
		assertFalse(task.run());
		assertEquals(List.of(), actions());
	}

	@Test
	void leavesTheRoomOnceTheTaskIsDoneAndTheHydraDead()
	{
		killHydra();
		tick(1);
		assertFalse(actions().contains(TELEPORT));
		plugin.setActive(true);
		tick(1);
		assertEquals(List.of(TELEPORT), actions());
		assertEquals("Leaving hydra room", String.valueOf(plugin.getManager().getCurrentTask()));

		client.setInInstancedRegion(false);
		// Outside an instance the player is not in the hydra region, so the task declines.
		assertFalse(task(LeaveHydraRoomTask.class).run());
	}

	@Test
	void teleportsOutMidFightWhenOutOfFoodOrAntidoteOrDone()
	{
		TeleportOut task = task(TeleportOut.class);
		spawnHydra();
		assertFalse(task.run());

		client.setHealth(40);
		assertTrue(task.run());
		client.setHealth(99);
		client.setPoisoned(true);
		assertTrue(task.run());
		client.setPoisoned(false);
		plugin.setActive(true);
		// Each cause alone makes the task cast: health at 40, poison, or the plugin's active flag.
		assertTrue(task.run());
		assertEquals(List.of(TELEPORT, TELEPORT, TELEPORT), actions());

		// Loot on the ground is picked up first
		client.getTileItems().add(new TileItem(526, "Bones", 1, false, at(40, 45)));
		assertTrue(task.run());
		// The fourth recorded action is picking up the bones, not a fourth teleport.
		assertTrue(actions().get(3).startsWith("Bones on the ground: "));

		hydraNpc.setDead(true);
		// Once the hydra NPC is dead, TeleportOut no longer acts.
		assertFalse(task.run());
	}
}
