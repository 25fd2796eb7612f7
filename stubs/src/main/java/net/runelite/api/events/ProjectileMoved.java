// Stand-in for the game client's API (RuneLite with Unethicalite); not the real one.
package net.runelite.api.events;

import net.runelite.api.Projectile;
import net.runelite.api.coords.LocalPoint;
import lombok.Value;

@Value
public class ProjectileMoved
{
	Projectile projectile;
	LocalPoint position;
}
