/*
 * Eats from the inventory inside the hydra region once health falls to the configured threshold.
 * run() returns false when outside the region, when current health is above config.eatAt(), or
 * when no item offers action strings[1]. Otherwise it performs strings[0] on the first such item,
 * sleeps and returns true. The static block fills ints before strings because the decoders read
 * ints.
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

import net.runelite.api.Item;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Eating", priority = 10)
public class EatFoodTask extends Task {
    private static int[] ints;
    private static String[] strings;
    private final SquireAlchemicalHydraConfig config;
    private final HydraHandler hydraHandler;

    
    @Inject
    public EatFoodTask( HydraHandler hydraHandler, SquireAlchemicalHydraConfig config) {
        this.hydraHandler = hydraHandler;
        this.config = config;
    }
    
    @Override
    public boolean run() {
        // ints[2]=1 and ints[0]=0, so this is 1 in the region and 0 outside; outside, the task
        // returns false.
        if (isZero(this.hydraHandler.isInHydraRegion() ? ints[2] : ints[0])) {
            return ints[0] != 0;
        }
        // The test is strictly greater: with eatAt 50, health 51 skips and health 50 eats.
        if (greaterThan(Combat.getCurrentHealth(), this.config.eatAt())) {
            return ints[0] != 0;
        }
        // Matches on action strings[1] but interacts with strings[0], so the two entries need not
        // be the same text.
        final Item first = Inventory.getFirst(item -> item.hasAction(strings[ints[2]]));
        if (isNull(first)) {
            return ints[0] != 0;
        }
        first.interact(strings[ints[0]]);
        // Pauses with argument ints[4]=4 after the interaction before reporting true.
        sleep(ints[4]);
        return ints[2] != 0;
    }
    
    private static void initIntConstants() {
        (ints = new int[5])[0] = 0;
        ints[1] = 8;
        ints[2] = " ".length();
        // ints[3]=2 serves both as the string array length and as the Cipher decrypt mode.
        ints[3] = "  ".length();
        ints[4] = 4;
    }
    
    private static void initStringConstants() {
        (strings = new String[ints[3]])[0] = decryptDes("", "");
        strings[1] = decryptAes("", "");
    }
    
    static {
        // Must precede initStringConstants, which sizes its array and takes the cipher mode and
        // key length from ints.
        initIntConstants();
        initStringConstants();
    }
    
    private static boolean isNull(final Object o) {
        return o == null;
    }
    
    private static boolean isZero(final int n) {
        return n == 0;
    }
    
    // Decodes an encrypted string constant, keyed by the digest of the second argument
    private static String decryptAes(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(ints[3], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            // On any exception the stack trace is printed and null stored in that strings slot.
            ex.printStackTrace();
            return null;
        }
    }
    
    private static boolean greaterThan(final int n, final int n2) {
        return n > n2;
    }
    
    // Decodes a DES-encrypted string constant, keyed by the truncated digest of the second argument
    private static String decryptDes(final String s, final String s2) {
        try {
            // Digest bytes are trimmed to ints[1]=8, the DES key length.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), ints[1]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(ints[3], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
