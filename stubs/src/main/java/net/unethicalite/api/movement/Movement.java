// Stand-in for the game client's API (RuneLite with Unethicalite); not the real one.
package net.unethicalite.api.movement;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class Movement
{
	public static void setDestination(WorldPoint destination)
	{
		Static.getClient().record("Set destination " + destination);
	}

	public static void walkTo(WorldPoint destination)
	{
		Static.getClient().record("Walk to " + destination);
	}
}
