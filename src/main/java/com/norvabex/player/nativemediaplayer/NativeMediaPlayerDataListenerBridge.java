package com.norvabex.player.nativemediaplayer;

/**
 * Holds the data listener given in MctoPlayerAppInfo.data_listener so the native player, which is
 * handed this bridge in InitMediaPlayer, can reach it.
 */
public class NativeMediaPlayerDataListenerBridge {
    private final Object data_listener;

    public NativeMediaPlayerDataListenerBridge(Object data_listener) {
        this.data_listener = data_listener;
    }

    public Object GetDataListener() {
        return data_listener;
    }
}
