/*
 * Moves the player between fixed region-local tiles during the hydra's FLAME phase, starting more
 * than 10 ticks after the phase began, and only while the hydra NPC has no interaction target.
 * When melee is off and the hydra is moving, the player walks to a first tile. Otherwise the
 * player goes to one of two tiles, chosen by the hydra's attack count, until the hydra records a
 * fire skip. Every call that reaches the NPC checks and passes them sets canAttack to false; walks
 * return true, and arrival or a failed guard returns false.
 */
package hydra.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.hydra.SquireAlchemicalHydraConfig;

import javax.inject.Inject;

import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.client.Static;

@TaskDesc(
		name = "Fire skip",
		priority = 5,
		blocking = true
)
public class FireSkipTask extends Task
{
	/**
	 * Index 0 holds 0, read as false, and 2 holds 1, read as true and also used as an index. Index
	 * 1 is the 10-tick delay, 3 is both index 2 and the attack-count limit, 4 is the array size,
	 * and 5 to 10 are tile coordinates.
	 */
	private static int[] constants;
	private final SquireAlchemicalHydraConfig config;
	private final PlayerHandler playerHandler;
	// Skip tiles in region-local coordinates
	private static final Point[] skipPoint;
	private final HydraHandler hydraHandler;
	
	static {
		initConstants();
		final Point[] points = new Point[constants[4]];
		// The tiles are (40, 50), (44, 47) and (43, 46).
		points[constants[0]] = new Point(constants[5], constants[6]);
		points[constants[2]] = new Point(constants[7], constants[8]);
		points[constants[3]] = new Point(constants[9], constants[10]);
		skipPoint = points;
	}
	
	private static void initConstants() {
		(constants = new int[11])[0] = 0;
		constants[1] = 10;
		constants[2] = " ".length();
		constants[3] = "  ".length();
		constants[4] = "   ".length();
		constants[5] = 40;
		constants[6] = 50;
		constants[7] = 44;
		constants[8] = 47;
		constants[9] = 43;
		constants[10] = 46;
	}
	
	private static boolean isNotNull(final Object value) {
		return value != null;
	}
	
	private static boolean isAtMost(final int value, final int limit) {
		return value <= limit;
	}
	
	private static boolean notSame(final Object first, final Object second) {
		return first != second;
	}
	
	@Override
	public boolean run() {
		if (!this.hydraHandler.isInHydraRegion() || !this.config.attack()) {
			return constants[0] != 0;
		}
		final Hydra hydra = this.hydraHandler.getHydra();
		if (!isNotNull(hydra) || notSame(hydra.getPhase(), HydraPhase.FLAME)) {
			return constants[0] != 0;
		}
		// This waits out the first 10 ticks of the phase. For example, if the phase started at
		// tick 100, calls at tick 110 or earlier return false and tick 111 goes on.
		if (isAtMost(Static.getClient().getTickCount() - hydra.getPhaseStartTick(), constants[1])) {
			return constants[0] != 0;
		}
		final NPC npc = hydra.getNpc();
		// A null NPC, or one with an interaction target, ends the call before canAttack is
		// touched.
		if (!isNotNull(npc) || isNotNull(npc.getInteracting())) {
			return constants[0] != 0;
		}
		hydra.setCanAttack(constants[0] != 0);
		final WorldPoint playerLocation = Players.getLocal().getWorldLocation();
		WorldPoint destination;
		// Without melee, a moving hydra sends the player to skipPoint[0]. With melee this block is
		// skipped, and destination is assigned below.
		if (!this.config.melee()) {
			destination = new RegionPoint(FireSkipTask.skipPoint[constants[0]].getX(), FireSkipTask.skipPoint[constants[0]].getY(), playerLocation.getPlane(), playerLocation.getRegionID()).toWorld();
			if (npc.isMoving()) {
				if (playerLocation.equals(destination)) {
					return constants[0] != 0;
				}
				Movement.walkTo(destination);
				return constants[2] != 0;
			}
		}
		// Once the hydra records a fire skip, or while it is still moving, the two remaining tiles
		// are not used.
		if (hydra.isFireSkipped() || npc.isMoving()) {
			return constants[0] != 0;
		}
		// An attack count of 2 or lower selects skipPoint[1], (44, 47); a count of 3 or more
		// selects skipPoint[2], (43, 46).
		if (isAtMost(hydra.getAttackCount(), constants[3])) {
			destination = new RegionPoint(FireSkipTask.skipPoint[constants[2]].getX(), FireSkipTask.skipPoint[constants[2]].getY(), playerLocation.getPlane(), playerLocation.getRegionID()).toWorld();
		}
		else {
			destination = new RegionPoint(FireSkipTask.skipPoint[constants[3]].getX(), FireSkipTask.skipPoint[constants[3]].getY(), playerLocation.getPlane(), playerLocation.getRegionID()).toWorld();
		}
		// If the player is already on the chosen tile, the call returns false without issuing a
		// new walk.
		if (playerLocation.equals(destination)) {
			return constants[0] != 0;
		}
		Movement.walkTo(destination);
		return constants[2] != 0;
	}
	
	@Inject
	public FireSkipTask(final HydraHandler hydraHandler, final PlayerHandler playerHandler, final SquireAlchemicalHydraConfig config) {
		this.hydraHandler = hydraHandler;
		this.playerHandler = playerHandler;
		this.config = config;
	}
}
