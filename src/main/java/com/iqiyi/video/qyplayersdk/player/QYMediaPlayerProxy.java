package com.iqiyi.video.qyplayersdk.player;

import android.content.Context;

import com.iqiyi.video.qyplayersdk.core.IPlayerCore;
import com.iqiyi.video.qyplayersdk.core.data.model.QYPlayerMovie;
import com.iqiyi.video.qyplayersdk.core.data.utils.QYPlayerMovieUtils;
import com.iqiyi.video.qyplayersdk.core.data.model.PlayerSetting;
import com.iqiyi.video.qyplayersdk.core.impl.QYBigCorePlayerCore;
import com.iqiyi.video.qyplayersdk.core.impl.QYSystemCore;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.SubtitleInfo;

import com.norvabex.player.mctoplayer.MctoPlayerUserInfo;
import java.util.List;

import app.player.setup.DownloadController;

import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.mode.PlayData;

/**
 * The player core as the state machine drives it: the states call these members only when the
 * move is allowed, and the proxy passes each call on to the core it holds. init builds the core
 * (the big core when the kernel loader chose it, else the system-player core; the native decoder
 * is a stand-in here), releasePlayerCore tears it down, and a later init builds a new one.
 */
public class QYMediaPlayerProxy {

    private final Context mContext;
    private final IPlayCoreCallback mPlayCoreCallback;
    private final String mInstanceId;
    private final String TAG;

    private volatile IPlayerCore mPlayerCore;

    public QYMediaPlayerProxy(Context context, IPlayCoreCallback playCoreCallback, String instanceId) {
        mContext = context;
        mPlayCoreCallback = playCoreCallback;
        mInstanceId = instanceId;
        TAG = "{Id:" + instanceId + "} {QYMediaPlayerProxy}";
    }

    /**
     * Builds the core when none is held; the state machine moves on when the core reports that
     * its initialisation has finished.
     */
    public void init() {
        if (mPlayerCore == null) {
            PlayerSdkLog.d("PLAY_SDK", TAG, " init player core.");
            DownloadController kernel = DownloadController.getInstance();
            if (kernel.isPlayCoreActive() || kernel.isSystemKernelActive()) {
                // The kernel loader found the big core's native player (libmctoplayer; its
                // stand-in here): it is built with default settings and reports init finished.
                QYBigCorePlayerCore core = new QYBigCorePlayerCore(mContext, mPlayCoreCallback, null, mInstanceId);
                mPlayerCore = core;
                core.buildPlayer(new PlayerSetting.Builder(-1).build(), new MctoPlayerUserInfo());
            } else {
                mPlayerCore = new QYSystemCore(mContext, mPlayCoreCallback, mInstanceId);
            }
        }
    }

    public IPlayerCore getPlayerCore() {
        return mPlayerCore;
    }

    /**
     * Hands the movie of the play data to the core, which then prepares it.
     */
    public void playback(PlayData playData) {
        IPlayerCore core = mPlayerCore;
        if (core == null) {
            PlayerSdkLog.w("PLAY_SDK", TAG + " playback without a player core.");
            return;
        }
        QYPlayerMovie movie = QYPlayerMovieUtils.buildPlayerMovieForPumaClipPlayer(playData);
        if (movie == null) {
            PlayerSdkLog.w("PLAY_SDK", TAG + " playback: no movie to play in " + playData);
            return;
        }
        core.setVideoPath(movie);
    }

    public void start() {
        IPlayerCore core = mPlayerCore;
        if (core != null) {
            core.start();
        }
    }

    public void pause() {
        IPlayerCore core = mPlayerCore;
        if (core != null) {
            core.pause();
        }
    }

    public void stopPlayback() {
        IPlayerCore core = mPlayerCore;
        if (core != null) {
            core.stop();
        }
    }

    /**
     * Releases the core and drops it, so that the next init builds a new one.
     */
    public void releasePlayerCore() {
        IPlayerCore core = mPlayerCore;
        mPlayerCore = null;
        if (core != null) {
            PlayerSdkLog.d("PLAY_SDK", TAG, " release player core.");
            core.release();
        }
    }

    public long getCurrentPosition() {
        IPlayerCore core = mPlayerCore;
        return core != null ? core.getCurrentPosition() : 0L;
    }

    public long getDuration() {
        IPlayerCore core = mPlayerCore;
        return core != null ? core.getDuration() : 0L;
    }

    public AudioTrackInfo getNullableAudioTrackInfo() {
        IPlayerCore core = mPlayerCore;
        return core != null ? core.getAudioTrackInfo() : null;
    }

    /**
     * The core's current rate and all its rates; with onlyPlayable the rates the account may not
     * play (the restricted ones) are left out.
     */
    public BitRateInfo getNullableBitRateInfo(boolean onlyPlayable) {
        IPlayerCore core = mPlayerCore;
        if (core == null) {
            return null;
        }
        List<FenleNex> all = core.getAllBitRates();
        if (onlyPlayable && all != null) {
            List<FenleNex> restricted = core.getRestrictedRates();
            if (restricted != null && !restricted.isEmpty()) {
                all = new java.util.ArrayList<>(all);
                all.removeAll(restricted);
            }
        }
        return new BitRateInfo(core.getCurrentRateFromCore(), all);
    }

    public SubtitleInfo getNullableSubtitleInfo() {
        IPlayerCore core = mPlayerCore;
        return core != null ? core.getSubtitleInfo() : null;
    }

    public List<FenleNex> getRestrictedRates() {
        IPlayerCore core = mPlayerCore;
        return core != null ? core.getRestrictedRates() : null;
    }

    public QYVideoInfo getVideoInfo() {
        IPlayerCore core = mPlayerCore;
        return core != null ? core.getVideoInfo() : null;
    }
}
