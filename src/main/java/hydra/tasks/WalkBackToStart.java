package hydra.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Walking back to start")
public class WalkBackToStart extends Task {

    private final HydraHandler hydraHandler;
    private final HydraLootFinder lootFinder;
    private static String[] strings;

    static {
        strings = new String[1];
        strings[0] = decryptDes("", "");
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

    @Inject
    public WalkBackToStart(HydraHandler hydraHandler, HydraLootFinder lootFinder) {
        this.hydraHandler = hydraHandler;
        this.lootFinder = lootFinder;
    }

    @Override
    public boolean run() {

        if (!hydraHandler.isInHydraRegion()) {
            return false;
        }

        if (hydraHandler.getHydra() != null) {
            return false;
        }

        if (NPCs.getNearest(strings[0]) != null) {
            return false;
        }

        if (hydraHandler.getTicksUntilPoison() > 10 && TileItems.getAll().size() > 0) {
            return false;
        }

        WorldPoint startPoint = HydraPhase.POISON.getPosition().toWorld();
        if (startPoint.equals(Players.getLocal().getWorldLocation())) {
            return false;
        }

        Movement.setDestination(startPoint);

        return true;
    }
}
