package hydra.tasks;

/**
 * Whether the player must still step away from the lightning special.
 */
public enum LightningState
{
	/**
	 * Hydra.reset sets MOVING in LIGHTNING, and setPhase sets DONE.
	 */
	MOVING,
	DONE
}
