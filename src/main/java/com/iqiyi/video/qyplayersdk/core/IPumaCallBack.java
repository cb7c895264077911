package com.iqiyi.video.qyplayersdk.core;

/**
 * What the big-core callback asks back of the player core that owns it: start, stop, mute, drop
 * the Dolby audio track, and the live-stream events.
 */
public interface IPumaCallBack {
    void start();

    void stop();

    void setMute(int muteType);

    void resetNoDoblyAudioTrack();

    void onLiveStreamCallback(int type, String message);

    void onLivePrepare(boolean sync, long type, long status, long userdata, String json);
}
