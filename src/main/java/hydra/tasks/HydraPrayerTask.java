package hydra.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.hydra.SquireAlchemicalHydraConfig;
import gg.normetro.hydra.SquireAlchemicalHydraPlugin;

import java.util.List;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.packets.WidgetPackets;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Handling Hydra prayers", priority = Integer.MAX_VALUE)
public class HydraPrayerTask extends Task {
    private final HydraHandler hydraHandler;
    private final SquireAlchemicalHydraConfig config;
    private final Client client;

    @Inject
    public HydraPrayerTask(SquireAlchemicalHydraPlugin squireAlchemicalHydraPlugin, SquireAlchemicalHydraConfig config, Client client) {
        this.hydraHandler = squireAlchemicalHydraPlugin.getHydraHandler();
        this.config = config;
        this.client = client;
    }

    @Override
    public boolean run() {
        Hydra hydra = hydraHandler.getHydra();

        if (isNull(hydra) || isNull(hydra.getNpc()) || !hydraHandler.isInHydraRegion()) {
            if (Prayers.anyActive())
                Prayers.disableAll();

            return false;
        }

        List<Prayer> prayers =
                List.of(
                        hydra.getPrayer(),
                        config.getOffensivePrayer().getPrayer()
                );

        for (Prayer prayer : Prayer.values()) {
            if (Prayers.isEnabled(prayer) && !prayers.contains(prayer)) {
                Prayers.toggle(prayer);
            }
        }

        if (clickPrayers(prayers, true)) {
            sleep(1);
        }

        clickPrayers(prayers, false);
        return true;
    }

    // Returns true if a wanted prayer was found disabled while not forcing clicks.
    private boolean clickPrayers(List<Prayer> prayers, boolean forceClick) {
        boolean disabledFound = false;
        for (Prayer prayer : prayers) {
            if (prayer == Prayer.PROTECT_ITEM) {
                continue;
            }

            if (!Prayers.isEnabled(prayer) && !forceClick) {
                if (!Prayers.isEnabled(prayer)) {
                    disabledFound = true;
                }
                continue;
            }

            Widget prayerWidget = Widgets.get(prayer.getWidgetInfo());
            if (isNull(prayerWidget)) {
                continue;
            }

            WidgetPackets.widgetFirstOption(prayerWidget);
        }

        return disabledFound;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }
}
