// Stand-in for the game client's API (RuneLite with Unethicalite); not the real one.
package net.unethicalite.api.magic;

public class SpellBook
{
	public enum Standard
	{
		TELEPORT_TO_HOUSE
	}
}
