/*
 * Checks the hydra plugin as a whole inside FightScene. It covers what start adds to the overlay
 * manager and event bus and what stop removes. It also checks that settings come from the client
 * config under squirehydra, and that rendering fills the panel with the current task, phase and
 * attack style. Each test begins after FightScene has started the host and run one tick, with no
 * hydra spawned.
 */
package gg.normetro.hydra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.hydra.overlay.HydraOverlayPanel;
import hydra.tasks.FightScene;
import hydra.tasks.HydraOverlay;
import hydra.tasks.HydraPhase;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.List;

import net.runelite.api.NPC;
import net.runelite.api.Projectile;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.ProjectileMoved;
import net.runelite.client.ui.overlay.Overlay;
import org.junit.jupiter.api.Test;

class PluginTest extends FightScene
{
	@Test
	void startRegistersHandlersAndOverlaysAndStopRemovesThem() throws Exception
	{
		List<Overlay> overlays = host.overlayManager.getOverlays();
		// Start adds exactly two overlays in this order, and the later test takes index 1 as the
		// panel.
		assertEquals(2, overlays.size());
		assertTrue(overlays.get(0) instanceof HydraOverlay && overlays.get(1) instanceof HydraOverlayPanel);
		spawnHydra();
		tick(1);
		// String.valueOf turns a null current task into the text null, so a miss shows up as a
		// failed comparison rather than an exception.
		assertEquals("Attacking hydra", String.valueOf(plugin.getManager().getCurrentTask()));

		host.stop();
		// The list fetched before stop is now empty, so it follows the manager's overlays as they
		// change.
		assertTrue(overlays.isEmpty());
		host.eventBus.post(new NpcSpawned(new NPC(HydraPhase.POISON.getNpcId(), "Alchemical Hydra", at(41, 44))));
		// After stop, a spawn event leaves the tracked hydra unchanged, so the handler no longer
		// receives events.
		assertSame(hydraNpc, hydra().getNpc());
		actions().clear();
		tick(2);
		// Two ticks after stop record no action, so the task loop no longer runs.
		assertEquals(List.of(), actions());
	}

	@Test
	void settingsAreReadFromTheClientConfig()
	{
		host.configManager.setConfiguration("squirehydra", "attack", false);
		spawnHydra();
		tick(2);
		// With attack off, two ticks with a hydra present record no action at all.
		assertEquals(List.of(), actions());
	}

	@Test
	void overlaysDrawTheFightAndThePanelShowsTheTaskAndHydra()
	{
		spawnHydra();
		int start = client.getGameCycle() + 30;
		// The projectile starts 30 cycles ahead and lasts 60, the form the handler counts as a
		// fresh shot.
		Projectile poison = new Projectile(HydraPhase.POISON.getProjectileId(), start, start + 60, hydraNpc);
		host.eventBus.post(new ProjectileMoved(poison, new LocalPoint(640, 640)));
		// A tile outside the scene has no polygon on the canvas
		host.eventBus.post(new ProjectileMoved(poison, new LocalPoint(13440, 640)));
		tick(1);
		HydraOverlayPanel panel = (HydraOverlayPanel) host.overlayManager.getOverlays().get(1);
		panel.setClearChildren(false);
		Graphics2D graphics = new BufferedImage(300, 300, BufferedImage.TYPE_INT_ARGB).createGraphics();
		for (Overlay overlay : host.overlayManager.getOverlays())
		{
			overlay.render(graphics);
		}
		String lines = panel.getPanelComponent().getChildren().toString();
		assertTrue(lines.contains("right=Attacking hydra"), lines);
		// A new Hydra starts in POISON with RANGED expected, so those are the values the panel
		// shows.
		assertTrue(lines.contains("right=POISON") && lines.contains("right=RANGED"), lines);

		panel.getPanelComponent().getChildren().clear();
		plugin.setPaintDisabled(true);
		assertNull(panel.render(graphics));
		// With paint disabled, render returns null and adds no lines to the cleared panel.
		assertTrue(panel.getPanelComponent().getChildren().isEmpty());
	}
}
