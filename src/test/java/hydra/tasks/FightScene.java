/*
 * Shared fixture for the hydra task tests. JUnit makes a new instance for each test, so each test
 * gets its own host, client, player in the hydra room, crossbow and hydra NPC in POISON form.
 * startPlugin wears the crossbow before starting the host, so tasks built at start see it worn.
 * The helpers post the events the plugin listens to: NpcSpawned for a spawn, AnimationChanged for
 * an animation, and killHydra plays each phase's ending animation in turn.
 */
package hydra.tasks;

import gg.normetro.hydra.SquireAlchemicalHydraPlugin;

import java.util.List;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.Host;
import net.unethicalite.api.coords.RegionPoint;
import org.junit.jupiter.api.BeforeEach;

/**
 * The plugin started by the host in the hydra's instance, with a crossbow worn and the hydra not yet spawned;
 * one tick has passed.
 */
public abstract class FightScene
{
	protected final SquireAlchemicalHydraPlugin plugin = new SquireAlchemicalHydraPlugin();
	protected final Host host = new Host(plugin);
	protected final Client client = host.client;
	/**
	 * Field initialisers run in order, so the client exists before the player enters the room.
	 */
	protected final Player player = host.enterHydraRoom();
	protected final Item crossbow = new Item(9185, "Crossbow", 1, "Wield");
	protected final NPC hydraNpc = new NPC(HydraPhase.POISON.getNpcId(), "Alchemical Hydra", at(40, 44));

	@BeforeEach
	protected void startPlugin() throws Exception
	{
		client.getEquipment().put(EquipmentInventorySlot.WEAPON, crossbow);
		host.start();
		host.tick();
	}

	protected static WorldPoint at(int x, int y)
	{
		// Region 5536 on plane 0 is the region of every HydraPhase position, so test tiles line up
		// with those positions.
		return new RegionPoint(x, y, 0, 5536).toWorld();
	}

	protected Hydra spawnHydra()
	{
		// The NPC is added to the client's NPC list as well as posted, so code that looks up NPCs
		// also finds it.
		client.getNpcs().add(hydraNpc);
		host.eventBus.post(new NpcSpawned(hydraNpc));
		return hydra();
	}

	protected Hydra hydra()
	{
		return plugin.getHydraHandler().getHydra();
	}

	protected void animate(Actor actor, int animation)
	{
		actor.setAnimation(animation);
		host.eventBus.post(new AnimationChanged(actor));
	}

	// Each phase's end animation, in turn, until the last one ends the fight.
	protected void killHydra()
	{
		spawnHydra();
		for (HydraPhase phase : HydraPhase.values())
		{
			// FLAME ends only on its flame animation and every other phase on its attack
			// animation; after ENRAGED the handler drops the hydra.
			animate(hydraNpc, phase == HydraPhase.FLAME ? phase.getFlameAnimation() : phase.getAttackAnimation());
		}
	}

	protected void tick(int ticks)
	{
		for (int i = 0; i < ticks; i++)
		{
			host.tick();
		}
	}

	protected List<String> actions()
	{
		return client.getActions();
	}

	protected <T> T task(Class<T> type)
	{
		// Lets a test call a task's run directly and read its result, outside the task loop.
		return host.injector.getInstance(type);
	}
}
