package com.iqiyi.video.qyplayersdk.module.statistics;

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
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.MovieJsonEntity;
import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.Subtitle;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.iqiyi.video.qyplayersdk.player.listener.IPlayRecordTimeListener;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.mode.PlayData;

/**
 * What the statistics modules (VV, QOS, performance) read from the media player while a video
 * plays: the play data and player info, position and duration, tracks, rates, configs and
 * adapters.
 */
public interface IStatisticsInvoker {
    int getAdDuration();

    AudioTrackInfo getAudioTrackInfo();

    IBigCoreBizEventInvoker getBigCoreBizEventInvoker();

    BitRateInfo getBitRateInfo();

    int getCoreHitStatus();

    String getCoreVe();

    AudioTrack getCurrentAudioTrack();

    int getCurrentCoreType();

    long getCurrentPosition();

    Subtitle getCurrentSubtitle();

    IDeviceInfoAdapter getDeviceInfoAdapter();

    long getDuration();

    boolean getLoopPlay();

    MovieJsonEntity getMovieJsonEntity();

    IPassportAdapter getPassportAdapter();

    PlayData getPlayData();

    IPlayRecordTimeListener getPlayRecordTimeListener();

    PlayerEventRecorder getPlayerEventRecorder();

    PlayerInfo getPlayerInfo();

    QYPlayerConfig getQYPlayerConfig();

    QYPlayerControlConfig getQYPlayerControlConfig();

    QYPlayerStatisticsConfig getQYPlayerStatisticsConfig();

    QYVideoInfo getQYVideoInfo();

    RenderAndPanoramaInfo getRenderAndPanoramaInfo();

    IScheduledAsyncTask getScheduledAsyncTask();

    QYPlayerStatisticsConfig getStatisticsConfig();

    int getSystemCoreReason();

    Pair<Integer, Integer> getVideoWidthAndHeight();

    boolean isAudioMode();

    boolean isCloseSubTitleShow();

    boolean isPlayBackground();

    boolean isSkipTail();

    boolean isSkipTitle();

    boolean isSupportAutoRate();

    /** The rate the core plays now. */
    FenleNex getCurrentRateFromCore();

    /** The sigt of the current play. */
    String getSigt();

    /** The play speed in hundredths (100 normal), as text. */
    String getSpeed();

    /** The player's current state. */
    BaseState getState();

    String retrieveVV2VeString();

    void saveRcLocal();
}
