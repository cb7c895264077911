package com.iqiyi.video.qyplayersdk.player;

import android.graphics.Rect;
import app.merch.PlayerError;
import app.merch.PlayerErrorV2;
import com.iqiyi.video.qyplayersdk.core.IBigCoreBizEventInvoker;
import com.iqiyi.video.qyplayersdk.debug.eventrecorder.PlayerEventRecorder;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.norvabex.player.mctoplayer.MctoPlayerAudioTrackLanguage;
import com.norvabex.player.mctoplayer.MctoPlayerSubtitlePicture;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.FenleNex;

/**
 * What a player core (the big core or the system MediaPlayer core) and its render views report
 * back to the media player: lifecycle (init, prepared, movie start, completion, release), buffering,
 * seeks, errors, tracks and rates, subtitles, surface changes, and the data they read from it.
 */
public interface IPlayCoreCallback {
    void OnSubtitlePictures(MctoPlayerSubtitlePicture[] pictures);

    void Zoom(int mode, String data);

    IBigCoreBizEventInvoker getBigCoreBizEventInvoker();

    PlayData getNullablePlayData();

    PlayerInfo getNullablePlayerInfo();

    PlayerEventRecorder getPlayerEventRecorder();

    IScheduledAsyncTask getScheduledAsyncTask();

    void notifyPrepareMovie(long moviePtr);

    void notifyPrepareMovieSync(long moviePtr, String mediaPlayerInfoJson);

    void notifySetNextMovie(long moviePtr);

    void onAdCallback(int adEvent, String extraInfo);

    void onAdPrepared();

    void onAudioTrackChange(boolean changeFinished, MctoPlayerAudioTrackLanguage from, MctoPlayerAudioTrackLanguage to);

    void onAudioTrackChangeFail(int error_code, MctoPlayerAudioTrackLanguage from, MctoPlayerAudioTrackLanguage to);

    void onBitStreamChangeFail(int error_code, FenleNex from, FenleNex to);

    void onBufferingUpdate(boolean isBuffering);

    void onCompletion();

    void onEpisodeMessage(int type, String msg);

    void onError(PlayerError playerError);

    void onErrorV2(PlayerErrorV2 playerErrorV2);

    void onGotAudioData(int nSampleRates, byte[] data, int offset, int datasize, int channel, int bps, double dBitStreamPos, double dStartPos);

    void onGotCommonUserData(int type, byte[] userData, int pts, String json);

    void onInitFinish();

    void onLiveStreamCallback(int type, String message);

    void onMovieStart();

    void onMpsCompleted();

    void onMpsMoviePlaying();

    void onPrepared();

    void onQYPlayerCallback(int command, String data);

    void onRateChange(boolean changeFinished, FenleNex from, FenleNex to);

    void onReleaseFinish();

    void onSeekComplete(long msTarget);

    void onSendPingback(int hashcode, long instance);

    void onSetDataSourceFinish();

    void onSetMute(boolean mute);

    void onShowSubtitle(String text, int subtitleType);

    void onSnapShot(byte[] data, int width, int height, int fourcc);

    void onSubtitleChanged(String str);

    void onSurfaceChanged(int width, int height);

    void onSurfaceChanged(Rect rect);

    void onSurfaceCreate(int width, int height);

    void onSurfaceDestroy();

    void onSurfaceLayoutParamsChanged();

    void onTrialWatching(int arg1, long arg2, long arg3, String hint);

    void onVideoSizeChanged(int width, int height);

    void tryReloadCupid(boolean bReset);

    boolean useBigCoreZoom();
}
