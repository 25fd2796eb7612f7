// Stand-in for the game client's API (RuneLite with Unethicalite); not the real one.
package net.unethicalite.api.entities;

import java.util.Arrays;

import net.runelite.api.TileObject;
import net.unethicalite.client.Static;

public class TileObjects
{
	public static TileObject getNearest(String... names)
	{
		return Players.nearest(Static.getClient().getTileObjects(),
				object -> Arrays.asList(names).contains(object.getName()), TileObject::getWorldLocation);
	}
}
