// Stand-in for the game client's API (RuneLite with Unethicalite); not the real one.
package net.runelite.api.widgets;

public enum WidgetInfo
{
	PRAYER_PROTECT_ITEM, PRAYER_EAGLE_EYE, PRAYER_RIGOUR, PRAYER_PROTECT_FROM_MAGIC, PRAYER_PROTECT_FROM_MISSILES
}
