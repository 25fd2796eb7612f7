// Stand-in for the game client's API (RuneLite with Unethicalite); not the real one. It draws its children as text lines, one under another.
package net.runelite.client.ui.overlay.components;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PanelComponent implements LayoutableRenderableEntity
{
	private static final int LINE_HEIGHT = 16;
	private final List<LayoutableRenderableEntity> children = new ArrayList<>();
	private Dimension preferredSize = new Dimension();

	@Override
	public Dimension render(Graphics2D graphics)
	{
		for (LayoutableRenderableEntity child : children)
		{
			graphics.translate(0, LINE_HEIGHT);
			child.render(graphics);
		}
		graphics.translate(0, -LINE_HEIGHT * children.size());
		return new Dimension(preferredSize.width, LINE_HEIGHT * children.size());
	}
}
