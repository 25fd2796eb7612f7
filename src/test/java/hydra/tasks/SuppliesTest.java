package hydra.tasks;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

import gg.normetro.client.plugins.fw.Task;
import net.runelite.api.Skill;
import org.junit.jupiter.api.Test;

// What these tasks use is matched by hidden strings that this code leaves empty: only their other branches are tested.
class SuppliesTest extends FightScene
{
	private final List<Class<? extends Task>> supplies = List.of(EatFoodTask.class, CurePoisonTask.class,
			RestorePrayerTask.class, DrinkRangePotionTask.class, EnterHydraRoomTask.class);

	private void assertNoneActs()
	{
		supplies.forEach(type -> assertFalse(task(type).run(), type.getSimpleName()));
	}

	@Test
	void noneActsOutsideTheHydraRegion()
	{
		client.setInInstancedRegion(false);
		client.setHealth(10);
		client.setPoisoned(true);
		client.getBoostedLevels().put(Skill.PRAYER, 1);
		client.getBoostedLevels().put(Skill.RANGED, 99);
		assertNoneActs();
	}

	@Test
	void noneActsAboveItsThresholdOrInsideTheRoom()
	{
		spawnHydra();
		assertNoneActs();
	}

	@Test
	void noneFindsASupplyInAnEmptyInventory()
	{
		client.setHealth(10);
		client.setPoisoned(true);
		client.getBoostedLevels().put(Skill.PRAYER, 1);
		client.getBoostedLevels().put(Skill.RANGED, 99);
		// West of the room's entrance
		player.setWorldLocation(at(30, 50));
		assertNoneActs();
	}
}
