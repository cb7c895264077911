package upgrade;

import org.velreren.android.corejar.pingback.PingBackForUpdate;

/**
 * Whether a newer app version is on offer: the upgrade flow marks its popup as a smart or a
 * general upgrade when the server offers one.
 */
public class AppUpgradeState {

    private AppUpgradeState() {
    }

    public static boolean hasNewVersion() {
        return PingBackForUpdate.isSmartUpgrade() || PingBackForUpdate.isGeneralUpgrade();
    }
}
