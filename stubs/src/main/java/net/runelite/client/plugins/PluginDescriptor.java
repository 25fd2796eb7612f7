// Stand-in for the game client's API (RuneLite with Unethicalite); not the real one.
package net.runelite.client.plugins;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface PluginDescriptor
{
	String name();

	String description();

	boolean enabledByDefault();

	String[] tags();
}
