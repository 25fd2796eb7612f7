package hydra.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.hydra.SquireAlchemicalHydraConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Burying bones", priority = 20)
public class BuryBonesTask extends Task {

    private final HydraHandler hydraHandler;
    private final SquireAlchemicalHydraConfig config;

    @Inject
    public BuryBonesTask(HydraHandler hydraHandler, SquireAlchemicalHydraConfig config) {
        this.hydraHandler = hydraHandler;
        this.config = config;
    }

    @Override
    public boolean run() {
        if (!config.bury()) return false;
        if (!hydraHandler.isInHydraRegion()) {
            return false;
        }
        if (isNotNull(hydraHandler.getHydra())) {
            return false;
        }
        Item bones = Inventory.getFirst(item -> item.hasAction(STRINGS[1]));
        if (isNull(bones)) {
            return false;
        }
        bones.interact(STRINGS[0]);
        return true;
    }

    static {
        String[] strings = new String[2];
        strings[0] = decryptBlowfish("E2n6/waJ+Ok=", "qGMPy");
        strings[1] = decryptDes("LttyYr64MxA=", "JAjRC");
        STRINGS = strings;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static String decryptDes(String encoded, String key) {
        try {
            SecretKeySpec secretkey = new
                    SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher =
                    Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretkey);
            return new String(cipher.doFinal(Base64.
                    getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptBlowfish(String encoded, String key) {
        try {
            SecretKeySpec secretkey = new
                    SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)),
                    "Blowfish");
            Cipher cipher =
                    Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, secretkey);
            return new String(cipher.doFinal(Base64.
                    getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private final static String[] STRINGS;
}
