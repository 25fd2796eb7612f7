// Stand-in for the game client's API (RuneLite with Unethicalite); not the real one.
package net.unethicalite.api.events;

import lombok.Value;

@Value
public class MenuActionProcessed
{
	String option;
	String target;
}
