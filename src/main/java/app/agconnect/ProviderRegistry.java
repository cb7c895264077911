/*
 * Process-wide registry mapping string tags to providers that derive a string from options;
 * registering an existing tag replaces its provider, and getProviders returns the live map itself.
 */
package app.agconnect;

import java.util.HashMap;
import java.util.Map;

public final class ProviderRegistry {

    private static final Map<String, Provider2> providers = new HashMap<>();

    public interface Provider2 {
        String provide(AgConnectOptions options);
    }

    public static Map<String, Provider2> getProviders() {
        return providers;
    }

    public static void register(String tag, Provider2 provider) {
        providers.put(tag, provider);
    }
}
