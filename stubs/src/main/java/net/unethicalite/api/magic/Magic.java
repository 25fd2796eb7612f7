// Stand-in for the game client's API (RuneLite with Unethicalite); not the real one.
package net.unethicalite.api.magic;

import net.unethicalite.client.Static;

public class Magic
{
	public static void cast(SpellBook.Standard spell)
	{
		Static.getClient().record("Cast " + spell);
	}
}
