/*
 * Bridges preload logic to a QYMediaPlayer. Each method either reads player state (video info,
 * player info, core type, config, duration, position, bit rate) or hands a fetched result or the
 * next movie back to the player. The player is passed in once through the constructor and held
 * from then on. Only isAutoRate and getNullableBitRateInfo check it for null; the other methods
 * call it directly, so it must be non-null.
 */
package com.iqiyi.video.qyplayersdk.player;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;

import org.teldetix.video.mode.PlayData;

class PreloadInvokerImpl implements IPreloadInvoker {

    private static final String TAG = "PreloadInvokerImpl";
    private QYMediaPlayer mQYMediaPlayer;

    private IScheduledAsyncTask mScheduledAsyncTask;

    public PreloadInvokerImpl(QYMediaPlayer player) {
        mQYMediaPlayer = player;
    }

    @Override
    public void onRequestNextVideoInfoSuccess(final PlayerInfo nextPlayerInfo) {
        if (PlayerSdkLog.isDebug()) {
            PlayerSdkLog.d("PLAY_SDK_PRELOAD", "PreloadInvokerImpl, request next video info success.");
        }
        // Hands the fetched next-video PlayerInfo straight to the player for dispatch.
        mQYMediaPlayer.dispatchRequestNextVideoSuccess(nextPlayerInfo);
    }

    @Override
    public boolean isAutoRate() {
        return mQYMediaPlayer != null && mQYMediaPlayer.currentIsAutoRate();
    }

    @Override
    public QYVideoInfo getVideoInfo() {
        return mQYMediaPlayer.getVideoInfo();
    }

    @Override
    public PlayerInfo getCurrentPlayerInfo() {
        return mQYMediaPlayer.getNullablePlayerInfo();
    }

    @Override
    public int getCurrentCoreType() {
        return mQYMediaPlayer.getCurrentCoreType();
    }

    @Override
    public BitRateInfo getNullableBitRateInfo(boolean realTime) {
        // The realTime flag is not consulted. With a player present, this always reads the
        // real-time bit rate; with none, it returns null.
        return mQYMediaPlayer != null ? mQYMediaPlayer.getNullableBitRateInfoAtRealTime() : null;
    }

    @Override
    public QYPlayerConfig getPlayerConfig() {
        return mQYMediaPlayer.getPlayerConfig();
    }

    @Override
    public IScheduledAsyncTask getScheduledAsyncTask() {
        // The task is fetched lazily and cached: the first non-null task from the player is kept
        // for later calls, while a null result is requested again on the next call.
        if (mScheduledAsyncTask == null) {
            mScheduledAsyncTask = mQYMediaPlayer.getScheduledAsyncTask();
        }
        return mScheduledAsyncTask;
    }

    @Override
    public long getDuration() {
        return mQYMediaPlayer.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return mQYMediaPlayer.getCurrentPosition();
    }

    @Override
    public void setNextMovie(PlayData nextMovie) {
        // nextMovie is dereferenced here only when debug logging is on; the call below passes it
        // on unchanged.
        if (PlayerSdkLog.isDebug()) {
            PlayerSdkLog.d("PLAY_SDK_PRELOAD", "PreloadInvokerImpl, setNextMovie; aid = " + nextMovie.getAlbumId() + ", tvId = " + nextMovie.getTvId()
                    + ", ctype = " + nextMovie.getCtype());
        }
        mQYMediaPlayer.setNextMovieInfo(nextMovie);
    }
}
