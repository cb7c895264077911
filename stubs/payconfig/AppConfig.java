/*
 * Stand-in for the pay SDK's switch for bank card scanning, which runs the card-recognition
 * engine of an outside SDK; that engine can't be had here, so scanning is off.
 */
package payconfig;

public final class AppConfig {
    private AppConfig() {
    }

    public static boolean isCardScanEnabled() {
        return false;
    }
}
