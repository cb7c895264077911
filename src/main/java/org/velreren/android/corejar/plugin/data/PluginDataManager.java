package org.velreren.android.corejar.plugin.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Data that the host hands to a plugin before opening it (the tickets plugin gets its order id):
 * one value per key, kept per plugin package.
 */
public class PluginDataManager {

    private static final PluginDataManager INSTANCE = new PluginDataManager();

    private final Map<String, Map<String, String>> pluginData = new HashMap<String, Map<String, String>>();

    private PluginDataManager() {
    }

    public static PluginDataManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setPluginData(String pluginPackage, String key, String value) {
        Map<String, String> data = pluginData.get(pluginPackage);
        if (data == null) {
            data = new HashMap<String, String>();
            pluginData.put(pluginPackage, data);
        }
        data.put(key, value);
    }
}
