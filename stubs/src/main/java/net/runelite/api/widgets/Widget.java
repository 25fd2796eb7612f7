// Stand-in for the game client's API (RuneLite with Unethicalite); not the real one.
package net.runelite.api.widgets;

import lombok.Value;

@Value
public class Widget
{
	WidgetInfo info;
}
