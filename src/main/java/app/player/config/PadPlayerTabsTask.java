package app.player.config;

import app.ads.CartoonApi;
import player.tabs.PlayerTabsRequest;

/**
 * The player tabs request of the pad player: the same parameters as the phone's, sent to the pad
 * tabs address.
 */
public class PadPlayerTabsTask extends PlayerTabsRequest {

    @Override
    protected String getBaseUrl() {
        return CartoonApi.baseUrl() + "views_plt/player/pad_player_tabs";
    }
}
