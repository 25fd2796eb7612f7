// Stand-in for the game client's API (RuneLite with Unethicalite); not the real one.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;

import lombok.Builder;
import lombok.Value;

@Value
@Builder
public class TitleComponent implements LayoutableRenderableEntity
{
	String text;
	Color color;

	@Override
	public Dimension render(Graphics2D graphics)
	{
		graphics.setColor(color);
		graphics.drawString(String.valueOf(text), 0, 0);
		return null;
	}
}
