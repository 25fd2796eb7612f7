package hydra.tasks;

import java.util.Arrays;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.unethicalite.client.Static;

/**
 * The hydra being fought: its phase, attack style and the counts that predict its next moves.
 */
@Getter
public class Hydra
{
	private static final int ATTACK_SPEED = 5;
	private static final int ATTACKS_PER_STYLE = 3;

	private final NPC npc;
	private HydraPhase phase = HydraPhase.POISON;
	/**
	 * These initializers read the client's tick count, so a Hydra can only be made while a client
	 * is available.
	 */
	private int phaseStartTick = currentTick();
	private AttackStyle attackStyle = AttackStyle.RANGED;
	// Standard attacks since the phase began or its last special
	private int attackCount;
	@Getter(AccessLevel.NONE)
	private int attacksInStyle;
	@Setter
	private int nextAttackTick;
	@Setter
	private LightningState lightningState = LightningState.DONE;
	@Setter
	@Getter(AccessLevel.NONE)
	private boolean aggressive = true;
	@Setter
	private boolean canAttack;
	private boolean fireSkipped;

	public Hydra(NPC npc)
	{
		this.npc = npc;
	}

	public static boolean isHydra(NPC npc)
	{
		// Any of the four phase forms counts as a hydra.
		return Arrays.stream(HydraPhase.values()).anyMatch(phase -> phase.getNpcId() == npc.getId());
	}

	public void setPhase(HydraPhase phase)
	{
		this.phase = phase;
		phaseStartTick = currentTick();
		// The style and its count are kept, so the three-attack cycle runs on across phases.
		attackCount = 0;
		fireSkipped = false;
		lightningState = LightningState.DONE;
	}

	// A standard attack in the expected style; the hydra switches style after every third.
	public void idle()
	{
		attackCount++;
		// For example, at tick 100 the next attack is due at 105. getTicksUntilAttack then reads
		// 5, reaches 0 when the attack is due and goes negative after.
		nextAttackTick = currentTick() + ATTACK_SPEED;
		if (++attacksInStyle == ATTACKS_PER_STYLE)
		{
			attackStyle = otherStyle();
			attacksInStyle = 0;
		}
	}

	// A standard attack in the other style: the hydra has switched already.
	public void attack()
	{
		// The style flips and the count is zeroed first, so idle counts this as the first of three
		// in the new style.
		attackStyle = otherStyle();
		attacksInStyle = 0;
		idle();
	}

	// The phase's special has come.
	public void reset()
	{
		// Only LIGHTNING and FLAME keep dodge state. In other phases only the count is cleared.
		attackCount = 0;
		if (phase == HydraPhase.LIGHTNING)
		{
			lightningState = LightningState.MOVING;
		}
		if (phase == HydraPhase.FLAME)
		{
			fireSkipped = true;
		}
	}

	public int getMaxShots()
	{
		return ATTACKS_PER_STYLE;
	}

	public int getTicksUntilAttack()
	{
		return nextAttackTick - currentTick();
	}

	// The phase has moved on but the NPC has not yet turned into its new form.
	public boolean isTransitioning()
	{
		// An absent NPC is never transitioning.
		return npc != null && npc.getId() != phase.getNpcId();
	}

	public boolean isWeakened()
	{
		return !aggressive;
	}

	public Prayer getPrayer()
	{
		return attackStyle.getPrayer();
	}

	private AttackStyle otherStyle()
	{
		return attackStyle == AttackStyle.MAGIC ? AttackStyle.RANGED : AttackStyle.MAGIC;
	}

	private static int currentTick()
	{
		return Static.getClient().getTickCount();
	}
}
