// Stand-in for the game client's API (RuneLite with Unethicalite); not the real one.
package net.runelite.client.ui.overlay;

import lombok.Getter;
import lombok.Setter;
import net.runelite.client.ui.overlay.components.LayoutableRenderableEntity;

@Getter
@Setter
public abstract class Overlay implements LayoutableRenderableEntity
{
	private OverlayLayer layer;
	private OverlayPosition position;
}
