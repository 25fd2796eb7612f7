// Stand-in for the game client's API (RuneLite with Unethicalite); not the real one.
package net.runelite.client.config;

public interface Config
{
}
