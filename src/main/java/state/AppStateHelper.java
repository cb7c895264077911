package state;

import app.lorlelio.LorleLio;

/**
 * The web container's resource cache switch, read from the "webview" switch namespace
 * ("web_memory_cache"): "1" turns caching on, "0" turns it off, anything else leaves it unset
 * (neither on nor off).
 */
public final class AppStateHelper {

    private static final String NAMESPACE = "webview";
    private static final String KEY = "web_memory_cache";

    private AppStateHelper() {
    }

    public static boolean isCacheEnabled() {
        return "1".equals(value());
    }

    public static boolean isCacheDisabled() {
        return "0".equals(value());
    }

    /** The in-memory resource cache follows the same switch. */
    public static boolean isMemoryCacheDisabled() {
        return isCacheDisabled();
    }

    private static String value() {
        return LorleLio.getInstance().getSwitch(NAMESPACE, KEY);
    }
}
