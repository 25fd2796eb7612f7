package hydra.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;
import gg.normetro.hydra.SquireAlchemicalHydraConfig;
import gg.normetro.hydra.SquireAlchemicalHydraPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.TileItem;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.magic.Magic;
import net.unethicalite.api.magic.SpellBook;

@TaskDesc(name = "Teleport out", blocking = true, priority = 250)
public class TeleportOut extends Task {

    private final HydraHandler hydraHandler;
    private final SquireAlchemicalHydraConfig config;
    private final SquireAlchemicalHydraPlugin plugin;
    private static String[] strings;

    static {
        strings = new String[13];
        strings[0] = decryptXor("", "");
        strings[1] = decryptDes("", "");
        strings[2] = decryptXor("", "");
        strings[3] = decryptCipher("", "");
        strings[4] = decryptXor("", "");
        strings[5] = decryptCipher("", "");
        strings[6] = decryptCipher("", "");
        strings[7] = decryptDes("", "");
        strings[8] = decryptXor("", "");
        strings[9] = decryptCipher("", "");
        strings[10] = decryptDes("", "");
        strings[11] = decryptDes("", "");
        strings[12] = decryptCipher("", "");
    }

    // Decodes a Base64 encrypted string using the full digest of the given key as the cipher key
    private static String decryptCipher(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Decodes a Base64 DES-encrypted string using a key derived from the digest of the given key
    private static String decryptDes(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Decodes a Base64 string and XORs each character with the repeating key
    private static String decryptXor(String data, String key) {
        data = new String(Base64.getDecoder()
                .decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder out = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : data.toCharArray()) {
            out.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(out);
    }

    @Inject
    public TeleportOut(HydraHandler hydraHandler, SquireAlchemicalHydraPlugin plugin, SquireAlchemicalHydraConfig config) {
        this.hydraHandler = hydraHandler;
        this.plugin = plugin;
        this.config = config;
    }

    @Override
    public boolean run() {

        if (!hydraHandler.isInHydraRegion()) {
            return false;
        }

        if (hydraHandler.getHydra() == null) {
            return false;
        }

        NPC hydra = hydraHandler.getHydra().getNpc();
        if (hydra == null || hydra.isDead()) {
            return false;
        }

        boolean outOfFood = false;
        if (!Inventory.contains(item -> item.hasAction(strings[12]))) {
            if (Combat.getMissingHealth() > config.eatAt()) {
                outOfFood = true;
            }
        }

        boolean outOfAntidote = false;
        if (!Inventory.contains(item -> item.hasAction(strings[10]) && item.getName().toLowerCase().contains(strings[11]))) {
            if (Combat.isPoisoned()) {
                outOfAntidote = true;
            }
        }

        if (!outOfFood && !outOfAntidote && !plugin.getActive()) {
            return false;
        }

        List<TileItem> tileLoot = TileItems.getAll();
        if (!tileLoot.isEmpty() && !Inventory.isFull()) {
            tileLoot.iterator().next().interact(strings[0]);
            return true;
        }

        Item house = Inventory.getFirst(item ->
                item.hasAction(strings[7], strings[8], strings[9]));
        if (house == null) {
            Log.info(strings[1]);
            Magic.cast(SpellBook.Standard.TELEPORT_TO_HOUSE);
            return true;
        }

        if (house.hasAction(strings[2])) {
            house.interact(strings[3]);
            return true;
        }

        house.interact(strings[4], strings[5], strings[6]);
        return true;
    }
}
