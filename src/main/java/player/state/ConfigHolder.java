/*
 * Contract for holding a player request config together with an enabled flag, each readable and
 * settable.
 */
package player.state;

import app.player11.PlayerRequestParam;

public interface ConfigHolder {
    void setEnabled(boolean enabled);

    void setConfig(PlayerRequestParam config);

    boolean isEnabled();

    PlayerRequestParam getConfig();
}
