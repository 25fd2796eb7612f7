// Stand-in for the game client's API (RuneLite with Unethicalite); not the real one. It holds the scene that the start or a test sets up and records what the plugin asks for.
package net.runelite.api;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Client
{
	private int tickCount;
	private int gameCycle;
	private boolean inInstancedRegion;
	private int[] mapRegions;
	private GameState gameState = GameState.LOGGED_IN;
	private Player localPlayer;
	private List<NPC> npcs = new ArrayList<>();
	private List<TileObject> tileObjects = new ArrayList<>();
	private List<TileItem> tileItems = new ArrayList<>();
	private List<Item> inventory = new ArrayList<>();
	private Map<EquipmentInventorySlot, Item> equipment = new EnumMap<>(EquipmentInventorySlot.class);
	private Map<Skill, Integer> levels = new EnumMap<>(Skill.class);
	private Map<Skill, Integer> boostedLevels = new EnumMap<>(Skill.class);
	private int health;
	private int maxHealth;
	private boolean poisoned;
	private int specEnergy;
	private boolean specEnabled;
	private final Set<Prayer> enabledPrayers = EnumSet.noneOf(Prayer.class);
	// Prayer clicks wait here until the next tick begins, as the game server applies them then.
	private final List<Runnable> prayerClicks = new ArrayList<>();
	private final List<String> actions = new ArrayList<>();

	public void record(String action)
	{
		actions.add(action);
	}

	public void tick()
	{
		tickCount++;
		gameCycle += 30;
		prayerClicks.forEach(Runnable::run);
		prayerClicks.clear();
	}
}
