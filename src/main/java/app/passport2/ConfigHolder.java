/*
 * Keeps one process-wide ConfigInfo in an eagerly created singleton; PassportBridge.init replaces
 * it with the session whitelist, or with an empty ConfigInfo when there is none.
 */
package app.passport2;

import config.ConfigInfo;

/**
 * Holder of the current whitelist config.
 */
public class ConfigHolder {
    private static final ConfigHolder instance = new ConfigHolder();
    private ConfigInfo config = new ConfigInfo();

    private ConfigHolder() {
    }

    public static ConfigHolder getInstance() {
        return instance;
    }

    public ConfigInfo getConfig() {
        return config;
    }

    public void setConfig(ConfigInfo config) {
        this.config = config;
    }
}
