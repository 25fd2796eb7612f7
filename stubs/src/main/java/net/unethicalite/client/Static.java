// Stand-in for the game client's API (RuneLite with Unethicalite); not the real one.
package net.unethicalite.client;

import javax.inject.Inject;

import net.runelite.api.Client;

public class Static
{
	@Inject
	private static Client client;

	public static Client getClient()
	{
		return client;
	}
}
