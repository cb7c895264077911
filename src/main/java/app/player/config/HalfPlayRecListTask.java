package app.player.config;

import android.content.Context;

import app.ads.CartoonApi;
import player.tabs.PlayerTabsRequest;

/**
 * The request of the half-screen recommendation list: the player tabs parameters, sent to the
 * half-screen list address, plus the page asked for (the second argument, counted from 1).
 */
public class HalfPlayRecListTask extends PlayerTabsRequest {

    @Override
    protected String getBaseUrl() {
        return CartoonApi.baseUrl() + "views_plt/player/half_play_rec_list";
    }

    @Override
    public String buildUrl(Context context, Object... objects) {
        String url = super.buildUrl(context, objects);
        if (objects != null && objects.length > 1 && objects[1] instanceof Integer) {
            url = url + "&page_num=" + objects[1];
        }
        return url;
    }
}
