package app.passport2;

import app.config.BizWhitelist;

/**
 * Holder of the current whitelist config.
 */
public class ConfigHolder {
    /**
     * Eagerly created process-wide singleton; the config starts as an empty whitelist, never null
     * until setConfig is given null.
     */
    private static final ConfigHolder instance = new ConfigHolder();
    private BizWhitelist config = new BizWhitelist();

    private ConfigHolder() {
    }

    public static ConfigHolder getInstance() {
        return instance;
    }

    public BizWhitelist getConfig() {
        return config;
    }

    public void setConfig(BizWhitelist config) {
        this.config = config;
    }
}
