package hydra.tasks;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import net.unethicalite.api.coords.RegionPoint;

/**
 * The hydra's phases in the order it goes through them, with the game data of each.
 */
@Getter
@RequiredArgsConstructor
public enum HydraPhase
{
	/**
	 * Declared in fight order. The tests walk values() in this order to end the fight.
	 */
	POISON(8615, 8238, 8237, 0, 1644, new RegionPoint(40, 50, 0, 5536)),
	LIGHTNING(8619, 8245, 8244, 8241, 0, new RegionPoint(38, 54, 0, 5536)),
	FLAME(8620, 8252, 8251, 8248, 0, new RegionPoint(40, 50, 0, 5536)),
	ENRAGED(8621, 8258, 8257, 0, 1644, new RegionPoint(40, 50, 0, 5536));

	// The hydra's form in this phase
	private final int npcId;
	// The animations that end the phase; the flame one is read in FLAME only
	private final int attackAnimation;
	/**
	 * The tests end FLAME with this animation and every other phase with attackAnimation.
	 */
	private final int flameAnimation;
	// The special's animation, 0 when it has none
	private final int specialAnimation;
	// The special's projectile, 0 when it has none
	private final int projectileId;
	// The tile the player takes for the phase
	private final RegionPoint position;
}
