// Stand-in for the game client's API (RuneLite with Unethicalite); not the real one. It draws a tile as a plain square.
package net.runelite.api;

import java.awt.Polygon;

import net.runelite.api.coords.LocalPoint;

public class Perspective
{
	public static Polygon getCanvasTilePoly(Client client, LocalPoint point)
	{
		int x = point.getX() / 4;
		int y = point.getY() / 4;
		return new Polygon(new int[]{x, x + 32, x + 32, x}, new int[]{y, y, y + 32, y + 32}, 4);
	}
}
