/*
 * Walks the player to a fixed region-local tile while the hydra is in its LIGHTNING phase and its
 * lightning state is MOVING, then marks the state DONE once the player stands on that tile. run()
 * returns false on every guard and on arrival. It returns true only after it turns attacking off
 * with setCanAttack(false) and sets a movement destination. The tile becomes a world point through
 * the player's current plane and region ID, so the destination is recomputed from wherever the
 * player stands.
 */
package hydra.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.hydra.SquireAlchemicalHydraConfig;

import javax.inject.Inject;

import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
		name = "Dodging lightning",
		priority = 5,
		blocking = true,
		register = true
)
public class DodgeLightningTask extends Task
{
	/**
	 * Index 0 holds 0, read as false and used as the first index, and 1 holds 1, read as true. The
	 * remaining entries are tile coordinates and array indexes used by the static block.
	 */
	private static int[] constants;
	/**
	 * Three region-local tiles, (37, 54), (44, 47) and (43, 46), built in the static block.
	 */
	private static final Point[] lightningPoints;
	// Region-local tile the player moves to while lightning is active
	private static final Point anchorPoint;
	private final HydraHandler hydraHandler;
	private final SquireAlchemicalHydraConfig config;
	
	private static void initConstants() {
		(constants = new int[11])[0] = 0;
		constants[1] = " ".length();
		constants[2] = 38;
		constants[3] = 54;
		constants[4] = "   ".length();
		constants[5] = 37;
		constants[6] = 44;
		constants[7] = 47;
		constants[8] = "  ".length();
		constants[9] = 43;
		constants[10] = 46;
	}
	
	static {
		initConstants();
		// The anchor tile is (38, 54) in region-local coordinates.
		anchorPoint = new Point(DodgeLightningTask.constants[2], DodgeLightningTask.constants[3]);
		final Point[] points = new Point[DodgeLightningTask.constants[4]];
		points[DodgeLightningTask.constants[0]] = new Point(DodgeLightningTask.constants[5], DodgeLightningTask.constants[3]);
		points[DodgeLightningTask.constants[1]] = new Point(DodgeLightningTask.constants[6], DodgeLightningTask.constants[7]);
		points[DodgeLightningTask.constants[8]] = new Point(DodgeLightningTask.constants[9], DodgeLightningTask.constants[10]);
		lightningPoints = points;
	}
	
	private static boolean isNull(final Object value) {
		return value == null;
	}
	
	private static boolean isNotNull(final Object value) {
		return value != null;
	}
	
	private static boolean notSame(final Object first, final Object second) {
		return first != second;
	}
	
	@Inject
	public DodgeLightningTask(final HydraHandler hydraHandler, final SquireAlchemicalHydraConfig config) {
		this.hydraHandler = hydraHandler;
		this.config = config;
	}
	
	@Override
	public boolean run() {
		if (!this.hydraHandler.isInHydraRegion() || !this.config.attack()) {
			return DodgeLightningTask.constants[0] != 0;
		}
		final Hydra hydra = this.hydraHandler.getHydra();
		if (!isNotNull(hydra) || notSame(hydra.getPhase(), HydraPhase.LIGHTNING)) {
			return DodgeLightningTask.constants[0] != 0;
		}
		if (isNull(hydra.getNpc())) {
			return DodgeLightningTask.constants[0] != 0;
		}
		if (notSame(hydra.getLightningState(), LightningState.MOVING)) {
			return DodgeLightningTask.constants[0] != 0;
		}
		final WorldPoint playerLocation = Players.getLocal().getWorldLocation();
		// Equality between the converted anchor and the player's own world location is the arrival
		// test.
		final WorldPoint destination = new RegionPoint(DodgeLightningTask.anchorPoint.getX(), DodgeLightningTask.anchorPoint.getY(), playerLocation.getPlane(), playerLocation.getRegionID()).toWorld();
		if (destination.equals(playerLocation)) {
			// Arrival ends dodging: the state is no longer MOVING, so later calls stop at the
			// state check above.
			hydra.setLightningState(LightningState.DONE);
			return DodgeLightningTask.constants[0] != 0;
		}
		// Attacking is turned off on the hydra state before the walk starts, and true is returned
		// while the player is still on the way.
		hydra.setCanAttack(DodgeLightningTask.constants[0] != 0);
		Movement.setDestination(destination);
		return DodgeLightningTask.constants[1] != 0;
	}
}
