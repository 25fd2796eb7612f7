package gg.normetro.hydra;

import com.google.inject.Provides;

import gg.normetro.client.plugins.SquirePlugin;
import gg.normetro.client.plugins.SquireUtil;
import gg.normetro.hydra.overlay.HydraOverlayPanel;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.ChatMessageType;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.overlay.OverlayManager;

import hydra.tasks.LeaveHydraRoomTask;
import hydra.tasks.WalkBackToStart;
import hydra.tasks.TeleportOut;
import hydra.tasks.HydraHandler;
import hydra.tasks.PlayerHandler;
import hydra.tasks.HydraOverlay;
import hydra.tasks.EnterHydraRoomTask;
import hydra.tasks.CurePoisonTask;
import hydra.tasks.RestorePrayerTask;
import hydra.tasks.DrinkRangePotionTask;
import hydra.tasks.EatFoodTask;
import hydra.tasks.AttackHydraTask;
import hydra.tasks.BlowpipeSpecTask;
import hydra.tasks.FireSkipTask;
import hydra.tasks.DodgeLightningTask;
import hydra.tasks.ActivatePrayerTask;
import hydra.tasks.HydraPrayerTask;
import hydra.tasks.EquipGearTask;
import hydra.tasks.BuryBonesTask;

@PluginDescriptor(
        name = "Squire Hydra",
        description = "Does stuff for the Alchemical Hydra",
        enabledByDefault = false,
        tags = { "boss", "alchemical", "hydra", "prayer" }
)
@SquireUtil
public class SquireAlchemicalHydraPlugin extends SquirePlugin {

    private boolean active;

    @Inject
    private HydraOverlay overlay;

    @Inject
    private SquireAlchemicalHydraConfig config;

    @Inject
    private HydraHandler hydraHandler;

    @Inject
    private PlayerHandler playerHandler;

    @Inject
    private HydraOverlayPanel overlayPanel;

    @Inject
    private EventBus eventBus;

    @Inject
    private OverlayManager overlayManager;

    /* Init stuff */
    @Override
    protected Class<?>[] tasks() {
        return new Class<?>[]{
                HydraPrayerTask.class,
                ActivatePrayerTask.class,
                AttackHydraTask.class,
                EnterHydraRoomTask.class,
                FireSkipTask.class,
                DodgeLightningTask.class,
                BlowpipeSpecTask.class,
                LeaveHydraRoomTask.class,
                WalkBackToStart.class,
                BuryBonesTask.class,
                EatFoodTask.class,
                CurePoisonTask.class,
                RestorePrayerTask.class,
                DrinkRangePotionTask.class,
                EquipGearTask.class,
                TeleportOut.class
        };
    }

    @Override
    protected void onStart() {
        // Reset the kill count and take up a hydra already in the room before registering, so the
        // handler receives no events while it still holds state from an earlier run.
        hydraHandler.findHydra();

        // constants[1] is 0, so the plugin always starts inactive; only a matching game message
        // turns it on.
        setActive(constants[1] != 0);

        // These handlers receive events only between onStart and onStop.
        eventBus.register(hydraHandler);
        eventBus.register(playerHandler);

        overlayManager.add(overlay);
        overlayManager.add(overlayPanel);
    }

    @Override
    protected void onStop() {
        // Teardown mirrors onStart: overlays are removed first, then the event subscribers.
        overlayManager.remove(overlay);
        overlayManager.remove(overlayPanel);

        eventBus.unregister(hydraHandler);
        eventBus.unregister(playerHandler);
    }

    /* Getters and setters */
    public boolean getActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public PlayerHandler getPlayerHandler() {
        return playerHandler;
    }

    public HydraHandler getHydraHandler() {
        return hydraHandler;
    }

    /* Config stuff */
    @Provides
    SquireAlchemicalHydraConfig provideConfig(ConfigManager configManager) {
        return configManager.getConfig(SquireAlchemicalHydraConfig.class);
    }

    /* Event handlers */
    @Subscribe
    public void onChatMessage(ChatMessage event) {
        // This compares references, which is enough here because ChatMessageType is an enum.
        if (event.getType() != ChatMessageType.GAMEMESSAGE) {
            return;
        }

        // Only game messages that contain the decrypted string set active; constants[2] is 1, so
        // this sets true, and nothing here sets it back to false.
        if (event.getMessage().contains(decryptedStrings[constants[1]])) {
            setActive(constants[2] != 0);
        }
    }

    /* Constants and decrypted strings */
    private static int[] constants;
    private static String[] decryptedStrings;

    static {
        // initConstants must run first, because initStrings sizes and indexes its array from
        // constants.
        initConstants();
        initStrings();
    }

    private static void initStrings() {
        // constants[2] is 1, so the array has a single slot, filled at index constants[1], which
        // is 0.
        decryptedStrings = new String[constants[2]];
        decryptedStrings[constants[1]] = decrypt("eUmS7bTQgNvjySxrNj9F3CXApgWKBdOn", "uYpzC");
    }

    private static void initConstants() {
        constants = new int[17];
        constants[0] = 0xa8 ^ 0xb8;
        // This evaluates to 0: 0x90 ^ 0xc2 and 0x1a ^ 0x48 are both 0x52, and x & ~x is 0.
        constants[1] = (0x90 ^0xc2) & ~(0x1a ^ 0x48) & ~((0xfe ^0xa4) & ~(0x1b ^0x41));
        constants[2] = " ".length();
        constants[3] = "  ".length();
        constants[4] = "   ".length();
        constants[5] = 0x17 ^ 0x6b ^ (0xcd ^0xb5);
        constants[6] = 123 + 93 - 94 + 16 ^ 84 + 33 - -5 + 21;
        constants[7] = 0x3d ^0x3b;
        constants[8] = 0x23 ^0x24;
        constants[9] = 0xe8 ^ 0xa7 ^ (0x2b ^0x6c);
        constants[10] = 0x7e ^ 0x61 ^ (0x2e ^0x38);
        constants[11] = 5 ^0xf;
        constants[12] = 0x6c ^ 0x27 ^ (0x41 ^1);
        constants[13] = 0xbc ^0xb0;
        constants[14] = 13 + 178 - 151 + 139 ^ 16 + 21 - -13 + 140;
        constants[15] = 172 + 27 - 165 + 170 ^ 171 + 59 - 156 + 120;
        constants[16] = 0xf2 ^ 0x9c ^ (0x42 ^0x23);
    }

    private static String decrypt(String cipherText, String key) {
        try {
            byte[] keyBytes = MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8));

            SecretKeySpec secretKey = new SecretKeySpec(
                    Arrays.copyOf(keyBytes, constants[9]),
                    "DES"
            );

            Cipher cipher = Cipher.getInstance("DES");
            // constants[3] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(constants[3], secretKey);

            byte[] decodedCipherText = Base64.getDecoder()
                    .decode(cipherText.getBytes(StandardCharsets.UTF_8));

            return new String(cipher.doFinal(decodedCipherText), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }
}
