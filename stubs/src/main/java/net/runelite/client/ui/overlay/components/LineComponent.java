// Stand-in for the game client's API (RuneLite with Unethicalite); not the real one.
package net.runelite.client.ui.overlay.components;

import java.awt.Dimension;
import java.awt.Graphics2D;

import lombok.Builder;
import lombok.Value;

@Value
@Builder
public class LineComponent implements LayoutableRenderableEntity
{
	String left;
	String right;

	@Override
	public Dimension render(Graphics2D graphics)
	{
		graphics.drawString(left + " " + right, 0, 0);
		return null;
	}
}
