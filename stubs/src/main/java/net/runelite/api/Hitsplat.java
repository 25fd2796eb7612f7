// Stand-in for the game client's API (RuneLite with Unethicalite); not the real one.
package net.runelite.api;

import lombok.Value;

@Value
public class Hitsplat
{
	int hitsplatType;
}
