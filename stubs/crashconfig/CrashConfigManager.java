/*
 * Stand-in for the crash SDK's cloud config manager (the crash SDK's config service is not
 * served): there is no remote crash config to fetch, so waking it does nothing.
 */
package crashconfig;

public final class CrashConfigManager {

    private static final CrashConfigManager INSTANCE = new CrashConfigManager();

    private CrashConfigManager() {
    }

    public static CrashConfigManager getInstance() {
        return INSTANCE;
    }

    /** Would fetch the crash config when it is due; nothing to fetch here. */
    public void wakeUp() {
    }
}
