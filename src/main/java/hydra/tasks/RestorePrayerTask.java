/*
 * Restores prayer inside the hydra region by using an inventory item once boosted prayer falls to
 * config.restorePrayAt(). The filter wants an item that offers action strings[1] and whose
 * lowercased name contains strings[2] or strings[3]. The task then performs strings[0] on it and
 * returns true, or returns false at the first failed check. Static init fills ints first, since
 * the string array size, DES key length and cipher mode all come from it.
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
import net.runelite.api.Skill;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Restoring prayer", priority = 20)
public class RestorePrayerTask extends Task {
    /**
     * Here ints[1]=1 is the true value and the in-region selector, while ints[2]=2 is the cipher
     * mode.
     */
    private static int[] ints;
    private static String[] strings;
    private final SquireAlchemicalHydraConfig config;
    private final HydraHandler hydraHandler;

    
    @Inject
    public RestorePrayerTask( HydraHandler hydraHandler, SquireAlchemicalHydraConfig config) {
        this.hydraHandler = hydraHandler;
        this.config = config;
    }
    
    @Override
    public boolean run() {
        // Evaluates to 1 in the region and 0 outside, so isZero exits with false when outside.
        if (isZero(hydraHandler.isInHydraRegion() ? ints[1] : ints[0])) {
            return ints[0] != 0;
        }
        // Uses the boosted level with a strict test: with restorePrayAt 20, prayer 21 skips and 20
        // restores.
        if (greaterThan(Skills.getBoostedLevel(Skill.PRAYER), config.restorePrayAt())) {
            return ints[0] != 0;
        }
        // First item offering the action whose name contains either keyword
        final Item first = Inventory.getFirst(item -> item.hasAction(strings[ints[1]])
                && (item.getName().toLowerCase().contains(strings[ints[2]])
                || item.getName().toLowerCase().contains(strings[ints[3]])));
        // No item passing both the action and the name tests makes the task return false.
        if (isNull(first)) {
            return ints[0] != 0;
        }
        first.interact(strings[ints[0]]);
        return ints[1] != 0;
    }
    
    // Decodes an encrypted string constant, keyed by the digest of the second argument
    private static String decryptAes(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            // ints[2]=2 is the Cipher decrypt mode.
            instance.init(ints[2], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            // Failure prints the trace and yields null for that strings slot.
            ex.printStackTrace();
            return null;
        }
    }
    
    private static boolean isNull(final Object o) {
        return o == null;
    }
    
    private static boolean greaterThan(final int n, final int n2) {
        return n > n2;
    }
    
    private static boolean isZero(final int n) {
        return n == 0;
    }
    
    // Decodes a DES-encrypted string constant, keyed by the truncated digest of the second argument
    private static String decryptDes(final String s, final String s2) {
        try {
            // Truncates the digest to ints[5]=8 bytes to form the DES key.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), ints[5]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(ints[2], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    private static void initIntConstants() {
        (ints = new int[6])[0] = 0;
        ints[1] = " ".length();
        ints[2] = "  ".length();
        ints[3] = "   ".length();
        ints[4] = 4;
        ints[5] = 8;
    }
    
    private static void initStringConstants() {
        (strings = new String[ints[4]])[0] = decryptAes("", "");
        strings[1] = decryptDes("", "");
        strings[2] = decryptDes("", "");
        strings[3] = decryptDes("", "");
    }
    
    static {
        // Runs first so that initStringConstants can read ints[4]=4 for the array size and the
        // decoders can read their mode and key length.
        initIntConstants();
        initStringConstants();
    }
}
