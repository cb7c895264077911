package com.norvabex.player.nativemediaplayer;

import android.util.Log;

import com.norvabex.player.mctoplayer.IMctoPlayerGlobalHandler;

/**
 * Class for callback from the native global player to java layer.
 */
class NativeMediaPlayerGlobalCallbackBridge {
    /**
     * Null until SetPlayerGlobalHandler is called; a callback arriving before then throws
     * NullPointerException.
     */
    private IMctoPlayerGlobalHandler player_global_handler;

    /**
     * Notify player events.
     *
     * @event_id: event type.
     * @json: a json contains parameters of event.
     */
    public void OnMctoPlayerGlobalCallback(int event_id, String json) {
        // Event ids and json are passed through without any parsing here.
        player_global_handler.OnMctoPlayerGlobalCallback(event_id, json);
    }

    /**
     * Replacing the handler redirects all later global callbacks; passing null brings back the
     * unset state.
     */
    public void SetPlayerGlobalHandler(IMctoPlayerGlobalHandler handler) {
        player_global_handler = handler;
        Log.v(TAG, "NativeMediaPlayerGlobalCallbackBridge: " + handler);
    }

    static private final String TAG = "CLog";
}
