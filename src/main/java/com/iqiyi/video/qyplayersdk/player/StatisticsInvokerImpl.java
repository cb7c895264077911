/*
 * Answers statistics queries by forwarding each call to the QYMediaPlayer given at construction,
 * returning its position, duration, tracks, bitrate, configs, state and adapters. Some methods
 * check for a null player and fall back to null, false or -2, while others call the player
 * directly. The scheduled-task object is fetched from the player once and then cached. The system
 * core reason is read from the DownloadController singleton instead of the player.
 */
package com.iqiyi.video.qyplayersdk.player;

import android.util.Pair;

import com.iqiyi.video.qyplayersdk.adapter.IDeviceInfoAdapter;
import com.iqiyi.video.qyplayersdk.adapter.IPassportAdapter;
import com.iqiyi.video.qyplayersdk.core.IBigCoreBizEventInvoker;
import com.iqiyi.video.qyplayersdk.core.data.model.RenderAndPanoramaInfo;
import com.iqiyi.video.qyplayersdk.debug.eventrecorder.PlayerEventRecorder;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerStatisticsConfig;
import com.iqiyi.video.qyplayersdk.module.statistics.IStatisticsInvoker;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.MovieJsonEntity;
import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.Subtitle;
import com.iqiyi.video.qyplayersdk.player.listener.IPlayRecordTimeListener;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;

import app.player.setup.DownloadController;

import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.FenleNex;

public class StatisticsInvokerImpl implements IStatisticsInvoker {
    /**
     * Set once in the constructor and never reassigned here, so the null checks below only matter
     * when null was passed in.
     */
    private QYMediaPlayer mQYMediaPlayer;
    private IScheduledAsyncTask mScheduledAsyncTask;

    public StatisticsInvokerImpl(QYMediaPlayer qyMediaPlayer) {
        this.mQYMediaPlayer = qyMediaPlayer;
    }

    @Override
    public int getAdDuration() {
        return this.mQYMediaPlayer.getAdDuration();
    }

    @Override
    public AudioTrackInfo getAudioTrackInfo() {
        // Returns null instead of calling through when no player was given.
        if (this.mQYMediaPlayer != null) {
            return this.mQYMediaPlayer.getNullableAudioTrackInfo();
        }
        return null;
    }

    @Override
    public IBigCoreBizEventInvoker getBigCoreBizEventInvoker() {
        return this.mQYMediaPlayer.getBigCoreBizEventInvoker();
    }

    @Override
    public BitRateInfo getBitRateInfo() {
        return this.mQYMediaPlayer.getNullableBitRateInfo();
    }

    @Override
    public int getCoreHitStatus() {
        // Returns -2 when no player is attached; otherwise it returns the player's own status
        // value unchanged.
        return this.mQYMediaPlayer != null ? this.mQYMediaPlayer.getCoreHitStatus() : -2;
    }

    @Override
    public String getCoreVe() {
        return this.mQYMediaPlayer != null ? this.mQYMediaPlayer.getCoreVe() : null;
    }

    @Override
    public AudioTrack getCurrentAudioTrack() {
        return this.mQYMediaPlayer.getCurrentAudioTrack();
    }

    @Override
    public int getCurrentCoreType() {
        return this.mQYMediaPlayer.getCurrentCoreType();
    }

    @Override
    public long getCurrentPosition() {
        return this.mQYMediaPlayer.getCurrentPosition();
    }

    @Override // com.iqiyi.video.qyplayersdk.module.statistics.IStatisticsInvoker
    public FenleNex getCurrentRateFromCore() {
        return this.mQYMediaPlayer.getCurrentRateFromCore();
    }

    @Override
    public Subtitle getCurrentSubtitle() {
        return this.mQYMediaPlayer.getCurrentSubtitle();
    }

    @Override
    public IDeviceInfoAdapter getDeviceInfoAdapter() {
        return this.mQYMediaPlayer.getDeviceInfoAdapter();
    }

    @Override
    public long getDuration() {
        return this.mQYMediaPlayer.getDuration();
    }

    @Override
    public boolean getLoopPlay() {
        // Goes through getQYPlayerControlConfig, so a missing player or a missing control config
        // both give false rather than an exception.
        QYPlayerControlConfig qyPlayerControlConfig = getQYPlayerControlConfig();
        if (qyPlayerControlConfig != null) {
            return qyPlayerControlConfig.getLoopPlay();
        }
        return false;
    }

    @Override
    public MovieJsonEntity getMovieJsonEntity() {
        if (this.mQYMediaPlayer != null) {
            return this.mQYMediaPlayer.getMovieJsonEntity();
        }
        return null;
    }

    @Override
    public IPassportAdapter getPassportAdapter() {
        return this.mQYMediaPlayer.getPassportAdapter();
    }

    @Override
    public PlayData getPlayData() {
        return this.mQYMediaPlayer.getNullablePlayData();
    }

    @Override
    public IPlayRecordTimeListener getPlayRecordTimeListener() {
        if (this.mQYMediaPlayer != null) {
            return this.mQYMediaPlayer.getPlayRecordTimeListener();
        }
        return null;
    }

    @Override
    public PlayerEventRecorder getPlayerEventRecorder() {
        return this.mQYMediaPlayer.getPlayerEventRecorder();
    }

    @Override
    public PlayerInfo getPlayerInfo() {
        return this.mQYMediaPlayer.getNullablePlayerInfo();
    }

    @Override
    public QYPlayerConfig getQYPlayerConfig() {
        if (this.mQYMediaPlayer != null) {
            return this.mQYMediaPlayer.getPlayerConfig();
        }
        return null;
    }

    @Override
    public QYPlayerControlConfig getQYPlayerControlConfig() {
        if (this.mQYMediaPlayer != null) {
            return this.mQYMediaPlayer.getQYPlayerControlConfig();
        }
        return null;
    }

    @Override
    public QYPlayerStatisticsConfig getQYPlayerStatisticsConfig() {
        if (this.mQYMediaPlayer != null) {
            return this.mQYMediaPlayer.getStatisticsConfig();
        }
        return null;
    }

    @Override
    public QYVideoInfo getQYVideoInfo() {
        if (this.mQYMediaPlayer != null) {
            return this.mQYMediaPlayer.getVideoInfo();
        }
        return null;
    }

    @Override
    public RenderAndPanoramaInfo getRenderAndPanoramaInfo() {
        return this.mQYMediaPlayer.getRenderAndPanoramaInfo();
    }

    @Override
    public IScheduledAsyncTask getScheduledAsyncTask() {
        // Fetched on the first call and cached, so later calls return the first object even if the
        // player's own value changes; a null result is not cached and the player is asked again on
        // the next call.
        if (this.mScheduledAsyncTask == null) {
            this.mScheduledAsyncTask = this.mQYMediaPlayer.getScheduledAsyncTask();
        }
        return this.mScheduledAsyncTask;
    }

    @Override // com.iqiyi.video.qyplayersdk.module.statistics.IStatisticsInvoker
    public String getSigt() {
        return this.mQYMediaPlayer.getSigt();
    }

    @Override // com.iqiyi.video.qyplayersdk.module.statistics.IStatisticsInvoker
    public String getSpeed() {
        return this.mQYMediaPlayer.getSpeed();
    }

    @Override // com.iqiyi.video.qyplayersdk.module.statistics.IStatisticsInvoker
    public BaseState getState() {
        if (this.mQYMediaPlayer != null) {
            // The caller gets null rather than a state object when no player is attached, so it
            // must handle that case.
            return this.mQYMediaPlayer.getCurrentState();
        }
        return null;
    }

    @Override
    public QYPlayerStatisticsConfig getStatisticsConfig() {
        if (this.mQYMediaPlayer != null) {
            return this.mQYMediaPlayer.getStatisticsConfig();
        }
        return null;
    }

    @Override
    public int getSystemCoreReason() {
        // Reads the reason from the DownloadController singleton's player config, so the result
        // does not depend on which player is attached.
        return DownloadController.getInstance().getPlayerConfig().systemCoreReason;
    }

    @Override
    public Pair<Integer, Integer> getVideoWidthAndHeight() {
        if (this.mQYMediaPlayer != null) {
            return this.mQYMediaPlayer.getVideoWidthHeight();
        }
        return null;
    }

    @Override
    public boolean isAudioMode() {
        // True only when the player's audio mode equals 1; any other value counts as not audio
        // mode.
        return this.mQYMediaPlayer.getCurrentAudioMode() == 1;
    }

    @Override
    public boolean isCloseSubTitleShow() {
        if (this.mQYMediaPlayer != null) {
            return this.mQYMediaPlayer.isCloseSubTitleShow();
        }
        return false;
    }

    @Override
    public boolean isPlayBackground() {
        if (this.mQYMediaPlayer != null) {
            return this.mQYMediaPlayer.isPlayBackground();
        }
        return false;
    }

    @Override
    public boolean isSkipTail() {
        // Reads the auto-skip-trailer flag from the control config inside the player's config;
        // false when the player has no config.
        if (this.mQYMediaPlayer.getPlayerConfig() != null) {
            return this.mQYMediaPlayer.getPlayerConfig().getControlConfig().isAutoSkipTrailer();
        }
        return false;
    }

    @Override
    public boolean isSkipTitle() {
        // Same pattern as isSkipTail, but reads the auto-skip-title flag.
        if (this.mQYMediaPlayer.getPlayerConfig() != null) {
            return this.mQYMediaPlayer.getPlayerConfig().getControlConfig().isAutoSkipTitle();
        }
        return false;
    }

    @Override // com.iqiyi.video.qyplayersdk.module.statistics.IStatisticsInvoker
    public boolean isSupportAutoRate() {
        if (this.mQYMediaPlayer != null) {
            return this.mQYMediaPlayer.isSupportAutoRate();
        }
        return false;
    }

    @Override
    public String retrieveVV2VeString() {
        if (this.mQYMediaPlayer != null) {
            return this.mQYMediaPlayer.retrieveVV2VeString();
        }
        return null;
    }

    @Override
    public void saveRcLocal() {
        // Does nothing when no player is attached.
        if (this.mQYMediaPlayer != null) {
            this.mQYMediaPlayer.saveRcLocal();
        }
    }
}
