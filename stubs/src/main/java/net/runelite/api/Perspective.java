// Stand-in for the game client's API (RuneLite with Unethicalite); not the real one. It draws a tile in the scene as a plain square, and none outside it.
package net.runelite.api;

import java.awt.Polygon;

import net.runelite.api.coords.LocalPoint;

public class Perspective
{
	// The scene's 104 tiles of 128 local units each way
	private static final int SCENE_SIZE = 104 * 128;

	public static Polygon getCanvasTilePoly(Client client, LocalPoint point)
	{
		if (point.getX() < 0 || point.getY() < 0 || point.getX() >= SCENE_SIZE || point.getY() >= SCENE_SIZE)
		{
			return null;
		}
		int x = point.getX() / 4;
		int y = point.getY() / 4;
		return new Polygon(new int[]{x, x + 32, x + 32, x}, new int[]{y, y, y + 32, y + 32}, 4);
	}
}
