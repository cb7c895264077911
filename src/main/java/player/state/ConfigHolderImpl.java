/*
 * In-memory ConfigHolder whose setters simply overwrite the stored values. Each instance starts
 * disabled, holding a default request param built from "uar.default".
 */
package player.state;

import app.player11.PlayerRequestParam;
import app.player11.RequestParamFactory;

public class ConfigHolderImpl implements ConfigHolder {
    /**
     * Built per instance at construction. setConfig replaces it with no check, so a null passed in
     * is returned as is.
     */
    private PlayerRequestParam config = RequestParamFactory.createDefault("uar.default");

    private boolean enabled;

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void setConfig(PlayerRequestParam config) {
        this.config = config;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public PlayerRequestParam getConfig() {
        return config;
    }
}
