// Stand-in for the game client's API (RuneLite with Unethicalite); not the real one.
package net.runelite.api;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import net.runelite.api.widgets.WidgetInfo;

@Getter
@RequiredArgsConstructor
public enum Prayer
{
	PROTECT_ITEM(WidgetInfo.PRAYER_PROTECT_ITEM),
	EAGLE_EYE(WidgetInfo.PRAYER_EAGLE_EYE),
	RIGOUR(WidgetInfo.PRAYER_RIGOUR),
	PROTECT_FROM_MAGIC(WidgetInfo.PRAYER_PROTECT_FROM_MAGIC),
	PROTECT_FROM_MISSILES(WidgetInfo.PRAYER_PROTECT_FROM_MISSILES);

	private final WidgetInfo widgetInfo;
}
