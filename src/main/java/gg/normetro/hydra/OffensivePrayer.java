package gg.normetro.hydra;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import net.runelite.api.Prayer;

/**
 * The prayers that can be chosen as the offensive prayer.
 */
@Getter
@RequiredArgsConstructor
public enum OffensivePrayer {
    /**
     * ActivatePrayerTask switches on only PROTECT_ITEM and leaves the others alone.
     */
    PROTECT_ITEM(Prayer.PROTECT_ITEM),
    EAGLE_EYE(Prayer.EAGLE_EYE),
    RIGOUR(Prayer.RIGOUR);

    private final Prayer prayer;
}
