// Stand-in for the game client's API (RuneLite with Unethicalite); not the real one.
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;

import lombok.Getter;
import lombok.Setter;
import net.runelite.client.ui.overlay.components.PanelComponent;

public abstract class OverlayPanel extends Overlay
{
	@Getter
	protected final PanelComponent panelComponent = new PanelComponent();
	// The panel is filled anew on each render, so its lines are cleared once drawn.
	@Setter
	private boolean clearChildren = true;

	@Override
	public Dimension render(Graphics2D graphics)
	{
		Dimension size = panelComponent.render(graphics);
		if (clearChildren)
		{
			panelComponent.getChildren().clear();
		}
		return size;
	}
}
