/*
 * Swaps to a special-attack weapon from the inventory and switches the special attack on, then
 * swaps back when the conditions no longer hold. The conditions are spec energy of at least 50,
 * more than 10 missing hitpoints and the blowpipeSpec config flag. Each run call does one step:
 * either it equips the spec weapon or it toggles the spec. The name of the weapon worn before the
 * swap is kept in lastWeaponName, so a later call that fails the conditions can re-equip that
 * weapon from the inventory. The static block builds constants first, because the string decoders
 * and the array sizes read from it.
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

import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
        name = "Using blowpipe spec",
        priority = 100
)
public class BlowpipeSpecTask extends Task
{
    /**
     * Name of the weapon worn before a swap. It is set only when a swap is attempted and is read
     * by the fall-through branch to swap back.
     */
    private String lastWeaponName;
    /**
     * Index 0 and 3 double as false and true. Index 1 is the 50 energy threshold and 2 the
     * missing-health threshold. Index 4 is both a string index and the Cipher.DECRYPT_MODE value
     * 2, 7 is the string array size, and 8 is the DES key length.
     */
    private static int[] constants;
    /**
     * Index 0 seeds lastWeaponName and 3 is the option used to re-equip. Index 4 is the name
     * fragment that marks the spec weapon as worn, 5 is the inventory item looked up, and 6 is the
     * option used to equip it.
     */
    private static String[] strings;
    private final HydraHandler hydraHandler;
    private final SquireAlchemicalHydraConfig config;
    
    private static void initStrings() {
        (strings = new String[constants[7]])[constants[0]] = decryptKeyed("", "");
        strings[constants[3]] = decryptXor("", "");
        strings[constants[4]] = decryptXor("", "");
        strings[constants[5]] = decryptDes("", "");
        strings[constants[6]] = decryptKeyed("", "");
    }
    
    // Decodes an encrypted string constant by XOR-ing it with the key characters
    private static String decryptXor(String encoded, final String key) {
        // The Base64 text is decoded to a string first. Each char is then XOR-ed with the key char
        // at keyIndex modulo the key length, so a shorter key repeats: with a 3-char key, chars 0
        // to 5 use key chars 0, 1, 2, 0, 1, 2. An empty key makes the modulo throw
        // ArithmeticException.
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder builder = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = constants[0];
        final char[] chars = encoded.toCharArray();
        final int length = chars.length;
        int i = constants[0];
        while (isLessThan(i, length)) {
            final char c = chars[i];
            builder.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            ++keyIndex;
            ++i;
            "".length();
            if ("  ".length() <= -" ".length()) {
                return null;
            }
        }
        return String.valueOf(builder);
    }
    
    private static boolean isNull(final Object value) {
        return value == null;
    }
    
    @Override
    public boolean run() {
        if (isNull(this.hydraHandler.getHydra())) {
            return constants[0] != 0;
        }
        if (this.hydraHandler.getHydra().isTransitioning()) {
            return constants[0] != 0;
        }
        final Item weapon = Equipment.fromSlot(EquipmentInventorySlot.WEAPON);
        if (isNull(weapon)) {
            return constants[0] != 0;
        }
        // All three conditions must hold. Missing health must exceed constants[2], which is 147 ^
        // 153 = 10 because + binds tighter than ^, so 11 missing hitpoints qualifies and 10 does
        // not.
        if (isAtLeast(Combat.getSpecEnergy(), constants[1]) && !isAtMost(Combat.getMissingHealth(), constants[2]) && this.config.blowpipeSpec()) {
            // When the worn weapon's name lacks the fragment, this call only swaps; the spec is
            // toggled on a later call, once the weapon is worn.
            if (!weapon.getName().contains(strings[constants[4]])) {
                final Item specWeapon = Inventory.getFirst(strings[constants[5]]);
                // The name is recorded before the null check, so it is remembered even when the
                // inventory holds no spec weapon.
                this.lastWeaponName = weapon.getName();
                if (isNull(specWeapon)) {
                    return constants[0] != 0;
                }
                // Energy and config are read again before equipping, and true is returned whether
                // or not the item was equipped.
                if (isAtLeast(Combat.getSpecEnergy(), constants[1]) && this.config.blowpipeSpec()) {
                    specWeapon.interact(strings[constants[6]]);
                }
                return constants[3] != 0;
            }
            // With the spec weapon worn, a spec that is already enabled returns false, so the
            // toggle is not flipped back off.
            if (Combat.isSpecEnabled()) {
                return constants[0] != 0;
            }
            Combat.toggleSpec();
            return constants[3] != 0;
        }
        // Switch back to the weapon worn before the spec
        if (Inventory.contains(this.lastWeaponName)) {
            Inventory.getFirst(this.lastWeaponName).interact(strings[constants[3]]);
        }
        return constants[0] != 0;
    }
    
    @Inject
    public BlowpipeSpecTask(final HydraHandler hydraHandler, final SquireAlchemicalHydraConfig config) {
        // The static block has already filled strings[0] before any instance is constructed.
        this.lastWeaponName = BlowpipeSpecTask.strings[BlowpipeSpecTask.constants[0]];
        this.hydraHandler = hydraHandler;
        this.config = config;
    }
    
    private static boolean isAtMost(final int value, final int limit) {
        return value <= limit;
    }
    
    private static void initConstants() {
        (constants = new int[9])[0] = 0;
        constants[1] = 50;
        constants[2] = (114 + 126 - 121 + 28 ^ 8 + 110 - -32 + 3);
        constants[3] = " ".length();
        constants[4] = "  ".length();
        constants[5] = "   ".length();
        constants[6] = 4;
        constants[7] = 5;
        constants[8] = 8;
    }
    
    static {
        initConstants();
        initStrings();
    }
    
    // Decodes an encrypted string constant (DES, key derived from a digest of the second argument)
    private static String decryptDes(final String encoded, final String key) {
        try {
            // The digest is cut to constants[8] = 8 bytes to fit a DES key. Any failure prints the
            // stack trace and returns null.
            final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[8]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[4], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }
    
    private static boolean isLessThan(final int value, final int limit) {
        return value < limit;
    }
    
    private static boolean isAtLeast(final int value, final int limit) {
        return value >= limit;
    }
    
    // Decodes an encrypted string constant, key taken from a digest of the second argument
    private static String decryptKeyed(final String encoded, final String key) {
        try {
            // Unlike decryptDes, the whole digest becomes the key, with no truncation.
            final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[4], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }
}
