// Stand-in for the native player core's (libmctoplayer, "Puma") per-player callback interface, which can't be had
// here: the native decoder is not on this host. It holds only what the app's callers use.
package com.norvabex.player.mctoplayer;

/** Receives one player's events. */
public interface IMctoPlayerHandler {
    void OnPrepared();

    void OnSeekSuccess(long time_msec);

    void OnError(MctoPlayerError error_info);

    void OnWaiting(boolean waiting);

    void OnPlayerStateChanged(int to_state);

    void OnVideoSizeChanged(int left, int top, int width, int height);

    void OnStart();

    void OnAdPrepared();

    void OnTrialWatching(int try_and_see_type, long start_time, long end_time, String auth_result);

    void OnShowSubtitle(String subtitle, int subtitle_type);

    void OnSendPingback(int type, long param);

    void OnAdCallback(int command, String params);

    void OnLiveStreamCallback(int command, String params);

    void OnMctoPlayerCallback(int command, String params);

    void OnNotifyStreamState(int command, MctoPlayerMovieSetting from_movie, MctoPlayerMovieSetting to_movie);

    void OnSubtitleLanguageChanged(String json);

    void OnSnapShot(byte[] argb, int width, int height, int pixfmt);

    void OnSubtitlePictures(MctoPlayerSubtitlePicture[] pictures);
}
