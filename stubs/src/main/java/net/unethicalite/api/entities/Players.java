// Stand-in for the game client's API (RuneLite with Unethicalite); not the real one.
package net.unethicalite.api.entities;

import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class Players
{
	public static Player getLocal()
	{
		return Static.getClient().getLocalPlayer();
	}

	// The entity that passes the filter and stands nearest to the local player, or null.
	static <T> T nearest(List<T> entities, Predicate<T> filter, Function<T, WorldPoint> location)
	{
		WorldPoint here = getLocal().getWorldLocation();
		return entities.stream().filter(filter)
				.min(Comparator.comparingDouble(entity -> location.apply(entity).distanceToHypotenuse(here)))
				.orElse(null);
	}
}
