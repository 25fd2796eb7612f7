/*
 * Starts a plugin with four tasks through the test Host and drives ticks to check the task loop
 * end to end. The static fields are the only link between the test and the tasks: ran records each
 * run in order, while acting and blocking set what Low and Blocker return. The single test covers
 * priority order, logging of a thrown exception, sleeping, the current task, ending a pass at a
 * blocker, and event subscriptions before and after stop.
 */
package gg.normetro.client.plugins.fw;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.client.plugins.SquirePlugin;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import net.runelite.api.ChatMessageType;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.Host;
import net.runelite.client.eventbus.Subscribe;
import org.junit.jupiter.api.Test;

class TaskLoopTest
{
	/**
	 * The tasks are static because the injector builds the task instances, so the test reads their
	 * effects here rather than through references.
	 */
	static final List<String> ran = new ArrayList<>();
	static boolean acting;
	static boolean blocking;

	@TaskDesc(name = "low")
	public static class Low extends Task
	{
		@Override
		public boolean run()
		{
			ran.add("low");
			return acting;
		}
	}

	@TaskDesc(name = "thrower", priority = 10)
	public static class Thrower extends Task
	{
		@Override
		public boolean run()
		{
			ran.add("thrower");
			throw new IllegalStateException("no scene");
		}
	}

	/**
	 * register = true makes SquirePlugin subscribe this task, so its onChatMessage receives posted
	 * chat messages until stop.
	 */
	@TaskDesc(name = "blocker", priority = 10, blocking = true, register = true)
	public static class Blocker extends Task
	{
		@Override
		public boolean run()
		{
			ran.add("blocker");
			return blocking;
		}

		@Subscribe
		private void onChatMessage(ChatMessage event)
		{
			ran.add(event.getMessage());
		}
	}

	@TaskDesc(name = "sleeper", priority = 5)
	public static class Sleeper extends Task
	{
		@Override
		public boolean run()
		{
			ran.add("sleeper");
			// A sleep of 2 makes the loop skip the next two passes, so this task runs once every
			// three ticks.
			sleep(2);
			return true;
		}
	}

	public static class TestPlugin extends SquirePlugin
	{
		@Override
		protected Class<?>[] tasks()
		{
			return new Class<?>[]{Low.class, Thrower.class, Blocker.class, Sleeper.class};
		}

		@Override
		protected void onStart()
		{
		}

		@Override
		protected void onStop()
		{
		}
	}

	@Test
	void runsTasksByPrioritySkipsSleepersLogsFailuresAndStopsAtABlocker() throws Exception
	{
		TestPlugin plugin = new TestPlugin();
		Host host = new Host(plugin);
		host.start();
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true));
		try
		{
			host.tick();
		}
		finally
		{
			System.setOut(out);
		}
		assertTrue(log.toString().contains("thrower failed: java.lang.IllegalStateException: no scene"));
		// The stable sort keeps Thrower before Blocker at priority 10, then puts Sleeper at 5 and
		// Low at 0. Thrower's exception is logged, and the pass goes on.
		assertEquals(List.of("thrower", "blocker", "sleeper", "low"), ran);
		// Sleeper returned true and Low returned false, so Sleeper is the last task that acted.
		assertEquals("sleeper", plugin.getManager().getCurrentTask().toString());

		ran.clear();
		host.tick();
		host.tick();
		// Sleeper is absent from both passes while its two sleep ticks count down.
		assertEquals(List.of("thrower", "blocker", "low", "thrower", "blocker", "low"), ran);
		// No task returned true, and each pass resets currentTask to null.
		assertNull(plugin.getManager().getCurrentTask());
		acting = true;
		// Sleeper is awake and acts on this fourth tick, but Low now acts after it, so Low is the
		// one recorded.
		host.tick();
		assertEquals("low", plugin.getManager().getCurrentTask().toString());

		blocking = true;
		host.tick();
		assertEquals("blocker", plugin.getManager().getCurrentTask().toString());
		// Blocker returning true ends the pass, so Low does not run after it.
		assertEquals(List.of("thrower", "blocker"), ran.subList(ran.size() - 2, ran.size()));

		host.eventBus.post(new ChatMessage(ChatMessageType.GAMEMESSAGE, "registered"));
		host.stop();
		host.eventBus.post(new ChatMessage(ChatMessageType.GAMEMESSAGE, "unregistered"));
		int runs = ran.size();
		host.tick();
		// After stop the manager is unsubscribed, so a tick runs no task, and Blocker no longer
		// receives the second chat message.
		assertEquals(runs, ran.size());
		assertTrue(ran.contains("registered") && !ran.contains("unregistered"));
	}
}
