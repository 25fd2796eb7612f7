// Stand-in for the game client's API (RuneLite with Unethicalite); not the real one.
package net.runelite.api;

import lombok.AllArgsConstructor;
import lombok.Getter;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

@Getter
@AllArgsConstructor
public class TileObject
{
	private final String name;
	private final WorldPoint worldLocation;

	public void interact(String action)
	{
		Static.getClient().record(name + ": " + action);
	}
}
