package licensemode;

/**
 * Whether the app gates work on the user's licence (privacy agreement). The app checks the
 * licence everywhere it reports or reads device data (device info, cupid privacy status,
 * fingerprint), so the mode is always on; callers then ask license.LicenseChecker.
 */
public final class LicenseMode {

    private LicenseMode() {
    }

    public static boolean isEnabled() {
        return true;
    }
}
