// Stand-in for the game client's API (RuneLite with Unethicalite); not the real one. Clicks take effect when the next tick begins.
package net.unethicalite.api.widgets;

import java.util.Set;

import net.runelite.api.Prayer;
import net.unethicalite.client.Static;

public class Prayers
{
	public static boolean isEnabled(Prayer prayer)
	{
		return enabled().contains(prayer);
	}

	public static boolean anyActive()
	{
		return !enabled().isEmpty();
	}

	public static void toggle(Prayer prayer)
	{
		Static.getClient().getPrayerClicks().add(() ->
		{
			if (!enabled().remove(prayer))
			{
				enabled().add(prayer);
			}
		});
	}

	public static void disableAll()
	{
		Static.getClient().getPrayerClicks().add(() -> enabled().clear());
	}

	private static Set<Prayer> enabled()
	{
		return Static.getClient().getEnabledPrayers();
	}
}
