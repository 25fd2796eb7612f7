// Stand-in for the game client's API (RuneLite with Unethicalite); not the real one. It draws plainly with Graphics2D.
package net.runelite.client.ui.overlay;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;

import net.runelite.api.Actor;

public class OverlayUtil
{
	public static void renderPolygon(Graphics2D graphics, Shape polygon, Color color)
	{
		graphics.setColor(color);
		graphics.draw(polygon);
	}

	public static void renderActorOverlay(Graphics2D graphics, Actor actor, String text, Color color)
	{
		graphics.setColor(color);
		graphics.drawString(actor.getName() + " " + text, 0, 12);
	}
}
