package sdkconfig;

/**
 * Holds the host app's {@link SdkConfigProvider} for the pay SDK; the last one set stands.
 */
public final class AppInfo {
    private static volatile SdkConfigProvider configProvider;

    private AppInfo() {
    }

    public static void setConfigProvider(SdkConfigProvider provider) {
        configProvider = provider;
    }

    public static SdkConfigProvider getConfigProvider() {
        return configProvider;
    }
}
