package net;

import app.playback.OkHttpRequestAdapter;
import app.playernetwork.facade.RequestFacade;

/**
 * Binds the player's network requests to the app's HTTP stack: the player request facade gets the
 * OkHttp request adapter as its executor (the facade keeps the first executor it is given).
 */
public class NetBinder {

    public void bind() {
        RequestFacade.setExecutor(new OkHttpRequestAdapter());
    }
}
