// Stand-in for the game client's API (RuneLite with Unethicalite); not the real one.
package net.unethicalite.api.packets;

import net.runelite.api.Prayer;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.widgets.Prayers;

public class WidgetPackets
{
	// A prayer's widget toggles that prayer.
	public static void widgetFirstOption(Widget widget)
	{
		for (Prayer prayer : Prayer.values())
		{
			if (prayer.getWidgetInfo() == widget.getInfo())
			{
				Prayers.toggle(prayer);
			}
		}
	}
}
