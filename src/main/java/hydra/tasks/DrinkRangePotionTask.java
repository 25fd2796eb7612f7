/*
 * Uses an inventory item matched by name keywords to raise the ranged level while the handler
 * reports the player in the hydra region, or first uses another item on it when a config flag is
 * on. run() returns false at the first failed check (outside the region, ranged boost above 6, no
 * matching item). Otherwise it acts once and returns true. Keyword and action strings come from
 * static arrays decoded once at class load, and the int table must be filled before those decoders
 * run.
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

@TaskDesc(name = "Drinking range potion", priority = 20)
public class DrinkRangePotionTask extends Task {
    /**
     * Decoded keywords and action names, indexed through ints and filled once by
     * initStringConstants.
     */
    private static String[] strings;
    /**
     * Small integer table holding indices, thresholds and the cipher mode; ints[0]=0 and ints[2]=1
     * double as false and true.
     */
    private static int[] ints;
    private final SquireAlchemicalHydraConfig config;
    private final HydraHandler hydraHandler;

    
    @Inject
    public DrinkRangePotionTask( HydraHandler hydraHandler, SquireAlchemicalHydraConfig config) {
        this.hydraHandler = hydraHandler;
        this.config = config;
    }
    
    @Override
    public boolean run() {
        // ints[2] is 1 and ints[0] is 0, so this picks 1 inside the region and 0 outside; isZero
        // then exits with false when the player is not in the region.
        if (isZero(this.hydraHandler.isInHydraRegion() ? ints[2] : ints[0])) {
            return ints[0] != 0;
        }
        // Skips while the ranged boost over the base level exceeds ints[1]=6; e.g. base 90 and
        // boosted 97 gives 7 and returns false, while boosted 96 gives 6 and continues.
        if (isGreaterThan(Skills.getBoostedLevel(Skill.RANGED) - Skills.getLevel(Skill.RANGED), ints[1])) {
            return ints[0] != 0;
        }
        // First item whose name contains either keyword
        final Item first = Inventory.getFirst(item -> item.getName().toLowerCase().contains(strings[ints[5]])
                || item.getName().toLowerCase().contains(strings[ints[6]]));
        // With no item matching either keyword there is nothing to act on, so the task reports
        // false.
        if (isNull(first)) {
            return ints[0] != 0;
        }
        // All three must hold: the item name lacks strings[0], makeDivines is on, and the count
        // for strings[2] is at least ints[3]=3; e.g. a count of 2 falls through to the plain
        // interaction below.
        if (isZero(first.getName().contains(strings[ints[0]]) ? ints[2] : ints[0]) && isNonZero(this.config.makeDivines() ? ints[2] : ints[0]) && isGreaterOrEqual(Inventory.getCount(ints[2] != 0, strings[ints[2]]), ints[3])) {
            // Uses the first item named strings[4] on the matched item and returns true without
            // also interacting with it.
            Inventory.getFirst(strings[ints[4]]).useOn(first);
            return ints[2] != 0;
        }
        // Otherwise performs action strings[3] on the matched item.
        first.interact(strings[ints[3]]);
        return ints[2] != 0;
    }
    
    private static boolean isGreaterOrEqual(final int n, final int n2) {
        return n >= n2;
    }
    
    private static boolean isNonZero(final int n) {
        return n != 0;
    }
    
    private static boolean isZero(final int n) {
        return n == 0;
    }
    
    private static boolean isGreaterThan(final int n, final int n2) {
        return n > n2;
    }
    
    private static boolean isNull(final Object o) {
        return o == null;
    }
    
    // Decodes a DES-encrypted string constant, keyed by the truncated digest of the second argument
    private static String decryptDes(final String s, final String s2) {
        try {
            // The key is the digest of s2 cut or padded to ints[7]=8 bytes by Arrays.copyOf, the
            // key length DES takes.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), ints[7]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            // ints[4] is 2, the value Cipher uses for decrypt mode.
            instance.init(ints[4], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            // Any failure is printed and null returned, so the matching strings slot ends up null.
            ex.printStackTrace();
            return null;
        }
    }
    
    // Decodes a Base64 string and XORs it with the repeating key
    private static String xorDecode(String s, final String s2) {
        // The input is Base64-decoded to text before the XOR, so s must be valid Base64.
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int n = ints[0];
        for (char c : s.toCharArray()) {
            // The key index wraps by modulo; with a 3-character key, the fifth character (n=4)
            // uses key character 1.
            sb.append((char)(c ^ charArray[n++ % charArray.length]));
        }
        return String.valueOf(sb);
    }
    
    // Decodes an encrypted string constant, keyed by the digest of the second argument
    private static String decryptAes(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(ints[4], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    private static void initIntConstants() {
        (ints = new int[8])[0] = 0;
        ints[1] = 6;
        ints[2] = " ".length();
        ints[3] = "   ".length();
        ints[4] = "  ".length();
        ints[5] = 4;
        ints[6] = 5;
        ints[7] = 8;
    }
    
    static {
        // Order matters: the string array length (ints[1]=6) and every decoder read ints, which
        // stays null until initIntConstants runs.
        initIntConstants();
        initStringConstants();
    }
    
    private static void initStringConstants() {
        (strings = new String[ints[1]])[0] = decryptAes("", "");
        strings[1] = decryptAes("", "");
        strings[2] = xorDecode("", "");
        strings[3] = decryptAes("", "");
        strings[4] = decryptDes("", "");
        strings[5] = xorDecode("", "");
    }
}
