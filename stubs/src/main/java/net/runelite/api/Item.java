// Stand-in for the game client's API (RuneLite with Unethicalite); not the real one.
package net.runelite.api;

import java.util.Arrays;

import lombok.Getter;
import net.unethicalite.client.Static;

@Getter
public class Item
{
	private final int id;
	private final String name;
	private final int quantity;
	private final String[] actions;

	public Item(int id, String name, int quantity, String... actions)
	{
		this.id = id;
		this.name = name;
		this.quantity = quantity;
		this.actions = actions;
	}

	public boolean hasAction(String... names)
	{
		return Arrays.stream(names).anyMatch(Arrays.asList(actions)::contains);
	}

	public void interact(String... actions)
	{
		// Only records the action, whereas the client's Item clicks it in game.
		Static.getClient().record(name + ": " + String.join("/", actions));
	}

	public void useOn(Item target)
	{
		Static.getClient().record(name + " -> " + target.getName());
	}
}
