// Stand-in for the game client's API (RuneLite with Unethicalite); not the real one.
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

@Getter
@Setter
public class Actor
{
	private String name;
	private WorldPoint worldLocation;
	private int animation = -1;
	private String overheadText;
	private Actor interacting;
	private boolean moving;
	private boolean dead;

	public Actor(String name, WorldPoint worldLocation)
	{
		this.name = name;
		this.worldLocation = worldLocation;
	}

	public void interact(String action)
	{
		Static.getClient().record(name + ": " + action);
	}
}
