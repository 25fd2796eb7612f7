package hydra.tasks;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import net.runelite.api.Prayer;

/**
 * The hydra's standard attacks: the projectile of each and the prayer that protects from it.
 */
@Getter
@RequiredArgsConstructor
public enum AttackStyle
{
	/**
	 * The tests fire projectiles with these ids to count the hydra's attacks and set its style.
	 */
	MAGIC(1662, Prayer.PROTECT_FROM_MAGIC),
	RANGED(1663, Prayer.PROTECT_FROM_MISSILES);

	private final int id;
	private final Prayer prayer;
}
