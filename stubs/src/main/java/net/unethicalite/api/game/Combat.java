// Stand-in for the game client's API (RuneLite with Unethicalite); not the real one.
package net.unethicalite.api.game;

import net.runelite.api.Client;
import net.unethicalite.client.Static;

public class Combat
{
	public static int getSpecEnergy()
	{
		return Static.getClient().getSpecEnergy();
	}

	public static boolean isSpecEnabled()
	{
		return Static.getClient().isSpecEnabled();
	}

	public static void toggleSpec()
	{
		// Only records a note; the real method switches special attack in game.
		Static.getClient().record("Toggle special attack");
	}

	public static int getCurrentHealth()
	{
		return Static.getClient().getHealth();
	}

	public static int getMissingHealth()
	{
		Client client = Static.getClient();
		return client.getMaxHealth() - client.getHealth();
	}

	public static boolean isPoisoned()
	{
		return Static.getClient().isPoisoned();
	}
}
