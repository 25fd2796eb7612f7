// Stand-in for the game client's API (RuneLite with Unethicalite); not the real one.
package net.runelite.api.coords;

import lombok.Value;

@Value
public class WorldPoint
{
	int x;
	int y;
	int plane;

	public int getRegionID()
	{
		return ((x >> 6) << 8) | (y >> 6);
	}

	public double distanceToHypotenuse(WorldPoint other)
	{
		return Math.hypot(x - other.x, y - other.y);
	}
}
