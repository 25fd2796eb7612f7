/*
 * Declares the hydra plugin's settings under the config group squirehydra, which the tests write
 * to through the client config. Each method returns its default until the user sets a value:
 * attacking, the blowpipe special and burying are on; divine potions and melee are off; eating is
 * at 50 hitpoints; prayer is restored at 20 points; Rigour is the offensive prayer.
 */
package gg.normetro.hydra;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;

@ConfigGroup("squirehydra")
public interface SquireAlchemicalHydraConfig extends Config {
    @ConfigItem(keyName = "attack", name = "Attack", description = "Attack the hydra")
    default boolean attack() {
        return true;
    }

    @ConfigItem(keyName = "blowpipeSpec", name = "Blowpipe spec", description = "Use the blowpipe's special attack")
    default boolean blowpipeSpec() {
        return true;
    }

    @ConfigItem(keyName = "bury", name = "Bury bones", description = "Bury bones between kills")
    default boolean bury() {
        return true;
    }

    @ConfigItem(keyName = "eatAt", name = "Eat at", description = "Hitpoints to eat at")
    default int eatAt() {
        return 50;
    }

    @ConfigItem(keyName = "makeDivines", name = "Make divines", description = "Make divine potions")
    default boolean makeDivines() {
        return false;
    }

    @ConfigItem(keyName = "restorePrayAt", name = "Restore prayer at", description = "Prayer points to restore at")
    default int restorePrayAt() {
        return 20;
    }

    @ConfigItem(keyName = "melee", name = "Melee", description = "Fight in melee")
    default boolean melee() {
        return false;
    }

    /**
     * Only choosing PROTECT_ITEM here makes ActivatePrayerTask switch that prayer on.
     */
    @ConfigItem(keyName = "offensivePrayer", name = "Offensive prayer", description = "The prayer kept on with protection")
    default OffensivePrayer getOffensivePrayer() {
        return OffensivePrayer.RIGOUR;
    }
}
