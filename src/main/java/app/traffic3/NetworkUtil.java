package app.traffic3;

/**
 * Holds the provider that the traffic code asks for the active network and the operator code.
 */
public final class NetworkUtil {
    private static volatile NetworkInfoProvider networkInfoProvider;

    private NetworkUtil() {
    }

    public static void setNetworkInfoProvider(NetworkInfoProvider provider) {
        networkInfoProvider = provider;
    }
}
