package hydra.tasks;

import gg.normetro.hydra.SquireAlchemicalHydraConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;
import javax.inject.Singleton;

import lombok.Data;
import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.events.HitsplatApplied;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.events.MenuActionProcessed;

@Data
@Singleton
public class PlayerHandler {
	/**
	 * Decrypted once at class load, then matched as a substring of each processed menu option.
	 */
	private static final String MENU_OPTION = decrypt("g7rpJN4WiAE=", "uxUEw");

	private final Client client;
	private final SquireAlchemicalHydraConfig config;

	private int lastAttackTick;
	private int lastAttackClickTick;
	private int lastProjectileAttackTick;
	private int attackSpeed;

	@Inject
	public PlayerHandler(Client client, SquireAlchemicalHydraConfig config) {
		this.client = client;
		this.config = config;
	}

	/**
	 * attackSpeed is the tick gap between the last two recorded attacks, e.g. ticks 100 and 104
	 * give 4. Before any attack it falls back to 4.
	 */
	private void recordAttack() {
		if (lastAttackTick > 0) {
			attackSpeed = client.getTickCount() - lastAttackTick;
		} else {
			attackSpeed = 4;
		}
		lastAttackTick = client.getTickCount();
	}

	/**
	 * @param waitDouble whether to wait twice the attack interval
	 */
	public boolean canAttack(final boolean waitDouble) {
		final int multiplier;
		if (waitDouble) {
			multiplier = 2;
		} else {
			multiplier = 1;
		}
		// Blocks while fewer than multiplier × (attackSpeed − 1) ticks have passed. With speed 4
		// and the last attack at tick 100, the check passes from tick 103, or from tick 106 when
		// waiting double. It always passes before the first attack.
		final boolean tooSoon = lastAttackTick != 0 &&
				client.getTickCount() - lastAttackTick < multiplier * (attackSpeed - 1);
		return !tooSoon;
	}


	@Subscribe
	public void onHitsplatApplied(HitsplatApplied hitsplatApplied) {
		Actor actor = hitsplatApplied.getActor();
		if (actor == null) return;
		if (actor == Players.getLocal().getInteracting()) {
			// Once any projectile has been seen, it is never cleared, so only projectiles record
			// attacks after that. This keeps one attack from being counted twice.
			if (lastProjectileAttackTick == 0) {
				recordAttack();
			}
			return;
		}
		if (hitsplatApplied.getHitsplat().getHitsplatType() == 65) {
		}
	}

	@Subscribe
	public void onMenuActionProcessed(MenuActionProcessed event) {
		String option = event.getOption();
		if (option == null) return;
		if (option.contains(MENU_OPTION)) {
			Actor interacting = Players.getLocal().getInteracting();
			if (interacting == null) return;
			// The click counts only when the menu target matches the current target's name.
			if (Objects.equals(interacting.getName(), event.getTarget())) {
				lastAttackClickTick = client.getTickCount();
			}
		}
	}

	@Subscribe
	public void onProjectileSpawned(ProjectileSpawned event) {
		Actor source = event.getProjectile().getInteracting();
		if (source != null && source == Players.getLocal().getInteracting()) {
			lastProjectileAttackTick = client.getTickCount();
			recordAttack();
		}
	}

	// Blowfish-decrypts a Base64 string with the MD5 digest of the key
	private static String decrypt(String data, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5")
					.digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
