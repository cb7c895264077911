/*
 * Runs playback on QYSystemPlayer by forwarding each supported IPlayerCore call to it, leaving the
 * rest at base-class defaults or empty overrides. The constructor routes the caller's
 * IPlayCoreCallback through a QYSystemCoreCallBackImpl into the player and registers the instance
 * with PlayCoreReferenceMonitor. Release reverses this by stopping playback, releasing the player
 * and deregistering. Volume and mute calls also update the shared mIsMute flag.
 */
package com.iqiyi.video.qyplayersdk.core.impl;

import android.content.Context;
import android.util.Pair;
import android.view.Surface;

import com.iqiyi.video.qyplayersdk.core.QYSystemCoreCallBackImpl;
import com.iqiyi.video.qyplayersdk.core.QYSystemPlayer;
import com.iqiyi.video.qyplayersdk.core.data.model.QYPlayerMovie;
import com.iqiyi.video.qyplayersdk.player.IPlayCoreCallback;
import com.iqiyi.video.qyplayersdk.player.refermonitor.PlayCoreReferenceMonitor;

/**
 * @see com.iqiyi.video.qyplayersdk.core.QYSystemPlayer
 * 系统player实现
 */
public class QYSystemCore extends AbstractPlayerCore {

    private final String TAG;
    private final Context mContext;
    private final QYSystemPlayer player;
    private final QYSystemCoreCallBackImpl callBack;
    private final IPlayCoreCallback mPlayCoreCallback;
    /**
     * Written by setVolume and setMute; being volatile, a read on another thread sees the latest
     * write.
     */
    public volatile boolean mIsMute = false;
    private final String mInstanceId;
    public QYSystemCore(Context context, IPlayCoreCallback playCoreCallback, String instanceId) {
        super(context,playCoreCallback);
        this.mInstanceId = instanceId;
        // Log prefix built from the instance id; for example, id "a1" gives "{Id:a1}
        // {QYSystemCore}".
        this.TAG = "{Id:"+mInstanceId+"} {QYSystemCore}";
        this.mContext = context;
        this.mPlayCoreCallback = playCoreCallback;
        // The callback adapter must exist before the player, which receives it. playCoreCallback
        // must be non-null, because getPlayerEventRecorder is called on it.
        this.callBack = new QYSystemCoreCallBackImpl(mPlayCoreCallback);
        this.player = new QYSystemPlayer(context, callBack,playCoreCallback.getPlayerEventRecorder());
        // Registered only after the player is built; release pairs this call with
        // decreaseInstance.
        PlayCoreReferenceMonitor.increaseSysCoreInstance(this,mContext);
    }


    @Override
    public int getCoreType() {
        return 0;
    }

    @Override
    public void Zoom(int percent, String recycleId) {
    }

    @Override
    public boolean canPauseOrStart() {
        return player.canPauseOrStart();
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    @Override
    public Pair<Integer, Integer> getCurrentVideoWidthHeight() {
        return null;
    }


    public boolean isPlaying() {
        // An IllegalStateException from the player is mapped to false, so a player in an unusable
        // state reports that it is not playing.
        try {
            return player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }


    @Override
    public void setVolume(int singleVolume, int dualVolume) {
        // Volumes arrive on a 0–100 scale and are divided into floats; for example, 50 and 100
        // give 0.5f and 1.0f. The core counts as muted only when both values are 0.
        player.setVolume(singleVolume / 100f, dualVolume / 100f);
        if (singleVolume == 0 && dualVolume == 0) {
            mIsMute = true;
        } else {
            mIsMute = false;
        }
    }

    @Override
    public void setMute(int mode) {
        // Modes 1, 2 and 3 all silence both channels. Any other mode restores full volume 1.0 on
        // both, not the level set earlier by setVolume.
        if (mode == 1 || mode == 2 || mode == 3) {
            player.setVolume(0, 0);
            mIsMute = true;
        } else {
            player.setVolume(1, 1);
            mIsMute = false;
        }
    }

    @Override
    public int getBufferLength() {
        return 0;
    }

    @Override
    public void onCoreSurfaceChanged(Surface holder, int format, int width, int height) {
        player.onSurfaceChanged(holder, format, width, height);
    }

    @Override
    public void onCoreSurfaceCreated(Surface holder, int format, int width) {
        player.onSurfaceCreated(holder, format, width);
    }

    @Override
    public void onCoreSurfaceDestroy() {
        player.onSurfaceDestroy();
    }

    @Override
    public void seekTo(long msec) {
        // The player takes an int position, so the long millisecond value is narrowed with a cast.
        player.seekTo((int) msec);
    }

    @Override
    public void setVideoPath(QYPlayerMovie qyPlayerMovie) {
        // movie type 5 is reported back as an episode message instead of being played
        if (qyPlayerMovie.getType() == 5) {
            mPlayCoreCallback.onEpisodeMessage(1, "");
            return;
        }
        player.setVideoPath(qyPlayerMovie);
    }

    @Override
    public void setRemoveSurfaceOnActivityStop(boolean status) {
    }

    @Override
    public void resetBufferInterceptor() {
    }

    @Override
    public void resetVideoRatio() {
    }

    @Override
    public void setSubTitleBottomOffset(int bottom) {
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void release() {
        // Playback is stopped before the player is released; then the monitor registration made in
        // the constructor is removed.
        player.stopPlayback();
        player.release();
        PlayCoreReferenceMonitor.decreaseInstance(null,this);
    }


    @Override
    public void start() {
        player.start();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void stop() {
        // Unlike release, stop leaves the player and its monitor registration in place.
        player.stopPlayback();
    }

    @Override
    public void onActivityStart() {
    }

    @Override
    public void onActivityStop() {

    }


    @Override
    public void setFixedSize(int width, int height) {
    }
}
