// Stand-in for the game client's API (RuneLite with Unethicalite); not the real one.
package net.runelite.api.coords;

import lombok.Value;

@Value
public class LocalPoint
{
	int x;
	int y;
}
