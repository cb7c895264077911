/*
 * Implements ConfigReader by passing each key and default to SharedPrefs, together with the app
 * context that Cable holds.
 */
package app.config;

import app.utils.SharedPrefs;

public class ConfigReaderImpl implements ConfigReader {
    public static ConfigReader create() {
        // Returns whatever Cable.of builds from the interface, this class and the app package
        // name, rather than a plain new instance.
        return com.iqiyi.cable.Cable.of(ConfigReader.class, ConfigReaderImpl.class, com.iqiyi.cable.Cable.getAppContext().getPackageName());
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return SharedPrefs.getDefaultBoolean(com.iqiyi.cable.Cable.getAppContext(), key, defaultValue);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return SharedPrefs.getDefaultInt(com.iqiyi.cable.Cable.getAppContext(), key, defaultValue);
    }
}
