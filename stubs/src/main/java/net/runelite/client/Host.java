// Stand-in for the game client that loads the plugin; not the real one. It builds the injector as the
// client does, starts the plugin, plays a few ticks of a hydra fight in the stand-in scene and stops it.
package net.runelite.client;

import com.google.inject.Guice;
import com.google.inject.Injector;

import gg.normetro.hydra.SquireAlchemicalHydraPlugin;

import hydra.tasks.HydraPhase;

import java.util.Map;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Projectile;
import net.runelite.api.Skill;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.NpcChanged;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.ProjectileMoved;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.client.Static;

public class Host
{
	public final Client client = new Client();
	public final EventBus eventBus = new EventBus();
	public final ConfigManager configManager = new ConfigManager();
	public final OverlayManager overlayManager = new OverlayManager();
	public final Plugin plugin;
	public final Injector injector;

	@SuppressWarnings("unchecked")
	public Host(Plugin plugin)
	{
		this.plugin = plugin;
		// One injector holds both the client's bindings and the plugin's module, whereas the
		// client gives each plugin its own child injector.
		injector = Guice.createInjector(binder ->
		{
			binder.bind(Client.class).toInstance(client);
			binder.bind(EventBus.class).toInstance(eventBus);
			binder.bind(ConfigManager.class).toInstance(configManager);
			binder.bind(OverlayManager.class).toInstance(overlayManager);
			binder.bind((Class<Plugin>) plugin.getClass()).toInstance(plugin);
			binder.install(plugin);
			binder.requestStaticInjection(Static.class);
		});
	}

	// The player stands in the hydra's instance, on the poison phase's tile, at full health.
	public Player enterHydraRoom()
	{
		client.setInInstancedRegion(true);
		client.setMapRegions(new int[]{5279, 5280, 5535, 5536});
		client.setLocalPlayer(new Player("Player", HydraPhase.POISON.getPosition().toWorld()));
		client.setHealth(99);
		client.setMaxHealth(99);
		client.getLevels().putAll(Map.of(Skill.PRAYER, 99, Skill.RANGED, 99));
		client.getBoostedLevels().putAll(Map.of(Skill.PRAYER, 99, Skill.RANGED, 112));
		return client.getLocalPlayer();
	}

	public void start() throws Exception
	{
		// Registering before startUp lets events posted during startUp reach the plugin, whereas
		// the client registers a plugin only after its startUp returns.
		eventBus.register(plugin);
		plugin.startUp();
	}

	public void stop() throws Exception
	{
		plugin.shutDown();
		eventBus.unregister(plugin);
	}

	public void tick()
	{
		client.tick();
		eventBus.post(new GameTick());
	}

	// A projectile of the hydra's at the player, seen as it is launched.
	public void hydraProjectile(NPC hydra, int id)
	{
		int start = client.getGameCycle() + 30;
		// The position is always (0, 0) here, whereas the client passes the point that the
		// projectile is aimed at.
		eventBus.post(new ProjectileMoved(new Projectile(id, start, start + 60, hydra), new LocalPoint(0, 0)));
	}

	public static void main(String[] args) throws Exception
	{
		SquireAlchemicalHydraPlugin plugin = new SquireAlchemicalHydraPlugin();
		Host host = new Host(plugin);
		Player player = host.enterHydraRoom();
		host.client.getEquipment().put(EquipmentInventorySlot.WEAPON, new Item(11785, "Armadyl crossbow", 1, "Wield"));
		host.start();

		WorldPoint lair = new RegionPoint(40, 44, 0, 5536).toWorld();
		NPC hydra = new NPC(HydraPhase.POISON.getNpcId(), "Alchemical Hydra", lair);
		int[] hydraAttacks = {0, 0, 1663, 0, 1663, 0, 1663, 1662, 0, 0};
		for (int tick = 1; tick <= 12; tick++)
		{
			if (tick == 1)
			{
				host.client.getNpcs().add(hydra);
				host.eventBus.post(new NpcSpawned(hydra));
			}
			if (tick == 3)
			{
				player.setInteracting(hydra);
				host.eventBus.post(new ProjectileSpawned(new Projectile(27, 0, 0, hydra)));
			}
			if (tick < hydraAttacks.length && hydraAttacks[tick] != 0)
			{
				host.hydraProjectile(hydra, hydraAttacks[tick]);
			}
			if (tick == 9)
			{
				hydra.setAnimation(HydraPhase.POISON.getAttackAnimation());
				host.eventBus.post(new AnimationChanged(hydra));
				hydra.setId(HydraPhase.LIGHTNING.getNpcId());
				host.eventBus.post(new NpcChanged(hydra));
			}
			if (tick == 10)
			{
				hydra.setAnimation(HydraPhase.LIGHTNING.getSpecialAnimation());
				host.eventBus.post(new AnimationChanged(hydra));
			}
			if (tick == 12)
			{
				player.setWorldLocation(HydraPhase.LIGHTNING.getPosition().toWorld());
			}
			host.tick();
			System.out.printf("tick %d: task %s, hydra %s, prayers %s, actions %s%n", host.client.getTickCount(),
					plugin.getManager().getCurrentTask(), plugin.getHydraHandler().getHydra() == null ? "none"
							: plugin.getHydraHandler().getHydra().getPhase() + " " + plugin.getHydraHandler().getHydra().getAttackStyle(),
					host.client.getEnabledPrayers(), host.client.getActions());
			host.client.getActions().clear();
		}
		host.stop();
	}
}
