/*
 * Static holder for JS bridge settings and shared lists: the plugin name, the debug flag, allowed
 * hosts, the two action-name prefixes, status codes and several string lists. Values are plain
 * static fields with getters and setters, and nothing here validates them.
 */
package jsbridge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class JsBridgeState {
    public static String getPluginName() {
        return pluginName;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static String getActionIdPrefix() {
        return ACTION_ID_PREFIX;
    }

    public static String getBridgePrefix() {
        return BRIDGE_PREFIX;
    }

    public static Set<String> getAllowedHosts() {
        return allowedHosts;
    }

    public static void setPluginName(String pluginName) {
        JsBridgeState.pluginName = pluginName;
    }

    public static void setDebugEnabled(boolean debugEnabled) {
        JsBridgeState.debugEnabled = debugEnabled;
    }

    public static void setAllowedHosts(Set<String> allowedHosts) {
        JsBridgeState.allowedHosts = allowedHosts;
    }

    /**
     * Starts empty, while allowedHosts stays null until setAllowedHosts is called.
     */
    private static String pluginName = "";

    private static boolean debugEnabled;
    private static Set<String> allowedHosts;

    /**
     * pendingCalls is a plain ArrayList, while the three lists below are synchronizedList
     * wrappers.
     */
    public static List<String> pendingCalls = new ArrayList<>();

    public static int STATUS_UNKNOWN = -1;
    public static int STATUS_OK = 0;
    public static int STATUS_FAILED = 1;
    public static int STATUS_CANCELLED = 2;
    public static int STATUS_PENDING = 3;

    public static List<String> workerTasks = Collections.synchronizedList(new ArrayList<String>());

    public static List<String> hostWhiteList = Collections.synchronizedList(new ArrayList<String>());

    public static List<String> messageQueue = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Private with getters only, so both prefixes keep these values; JsBridgeActions builds every
     * action name from them.
     */
    private static String BRIDGE_PREFIX = "JSBRIDGE_";
    private static String ACTION_ID_PREFIX = "JSBRIDGE_ACTION_ID_";
}
