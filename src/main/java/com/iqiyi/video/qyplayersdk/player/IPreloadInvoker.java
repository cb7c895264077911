package com.iqiyi.video.qyplayersdk.player;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;
import org.teldetix.video.mode.PlayData;

/**
 * What the preloader reads from and asks of the media player: the current video, position and
 * rates to decide when to preload, and the next movie to hand to the core.
 */
public interface IPreloadInvoker {
    void onRequestNextVideoInfoSuccess(PlayerInfo nextPlayerInfo);

    boolean isAutoRate();

    QYVideoInfo getVideoInfo();

    PlayerInfo getCurrentPlayerInfo();

    int getCurrentCoreType();

    BitRateInfo getNullableBitRateInfo(boolean realTime);

    QYPlayerConfig getPlayerConfig();

    IScheduledAsyncTask getScheduledAsyncTask();

    long getDuration();

    long getCurrentPosition();

    void setNextMovie(PlayData nextMovie);
}
