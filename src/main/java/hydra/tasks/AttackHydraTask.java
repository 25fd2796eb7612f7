/*
 * Issues one attack on the hydra NPC. It acts only when attacking is enabled in the config, the
 * hydra exists, the player is inside the hydra region and idle, and the player is not walking
 * during a transition. run() is a chain of guard clauses that each return false, so only a call
 * that clears every check reaches the interact call. That path then sleeps for about one weapon
 * cycle and returns true. The static block fills the constants table before the strings table,
 * because both the decoder and the array size read from it.
 */
package hydra.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.hydra.SquireAlchemicalHydraConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Actor;
import net.unethicalite.api.entities.Players;

@TaskDesc(
        name = "Attacking hydra"
)
public class AttackHydraTask extends Task
{
    /**
     * Shared numbers: index 0 holds 0, read as false, and 1 holds 1, read as true. Index 2 caps
     * the sleep, 3 is the DES key length in bytes, and 4 is the mode passed to Cipher.init (2,
     * which is Cipher.DECRYPT_MODE).
     */
    private static int[] constants;
    /**
     * Filled once in the static block; index 0 is the menu option passed to interact when
     * attacking.
     */
    private static String[] strings;
    private final SquireAlchemicalHydraConfig config;
    private final PlayerHandler playerHandler;
    private final HydraHandler hydraHandler;
    
    @Override
    public boolean run() {
        if (!this.config.attack()) {
            return constants[0] != 0;
        }
        final Hydra hydra = this.hydraHandler.getHydra();
        if (!isNotNull(hydra) || !this.hydraHandler.isInHydraRegion()) {
            return constants[0] != 0;
        }
        final Actor target = hydra.getNpc();
        if (isNull(hydra.getNpc())) {
            return constants[0] != 0;
        }
        // When the local player already has an interaction target, the attack is not issued again
        // on this call.
        if (isNotNull(Players.getLocal().getInteracting())) {
            return constants[0] != 0;
        }
        // During a transition, a player who is moving is left to finish the walk, while a player
        // standing still may still attack.
        if (hydra.isTransitioning() && Players.getLocal().isMoving()) {
            return constants[0] != 0;
        }
        target.interact(strings[constants[0]]);
        // The sleep is the attack speed minus one, capped at 4. For example, speed 6 gives min(5,
        // 4) = 4 and speed 4 gives min(3, 4) = 3.
        this.sleep(Math.min(this.playerHandler.getAttackSpeed() - constants[1], constants[2]));
        return constants[1] != 0;
    }
    
    @Inject
    public AttackHydraTask(final HydraHandler hydraHandler, final PlayerHandler playerHandler, final SquireAlchemicalHydraConfig config) {
        this.hydraHandler = hydraHandler;
        this.playerHandler = playerHandler;
        this.config = config;
    }
    
    private static boolean isNotNull(final Object value) {
        return value != null;
    }
    
    // Decodes an encrypted string constant (DES, key derived from a digest of the second argument)
    private static String decryptDes(final String encoded, final String key) {
        try {
            // DES takes an 8-byte key, so the digest of the key text is cut to its first
            // constants[3] bytes. Any exception is printed and the method returns null.
            final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[3]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[4], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }
    
    private static boolean isNull(final Object value) {
        return value == null;
    }
    
    static {
        // The order is required: initStrings sizes and indexes its array through constants, and
        // the decoder reads constants too.
        initConstants();
        initStrings();
    }
    
    private static void initStrings() {
        (strings = new String[constants[1]])[constants[0]] = decryptDes("", "");
    }
    
    private static void initConstants() {
        (constants = new int[5])[0] = 0;
        constants[1] = " ".length();
        constants[2] = 4;
        constants[3] = 8;
        constants[4] = "  ".length();
    }
}
