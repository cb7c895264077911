/*
 * Declares the user actions a player UI can trigger: resizing the video, switching bit rate,
 * finishing a seek, starting, pausing, stopping and replaying playback, toggling a favorite, and
 * continuing after a network prompt. onDestroy releases what an implementation holds, so it is
 * meant to be the last call.
 */
package org.teldetix.video.event;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;

import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.player.RequestParam;

public interface IPlayerUIEvent {

    /**
     * 修改视频显示尺寸
     * @param width
     * @param height
     */
    void doChangeVideoSize(int width, int height);

    /**
     * 切换码率
     * @param rate
     */
    void doChangeCodeRate(FenleNex rate);

    /**
     * seek完成处理
     */
    void doSeekFinishEvent(int ignored, int whenPause);

    void playback(PlayData playData);

    /**
     * In the default implementation the return value is a result code: 0 when nothing was done, 1
     * when a favorite was removed, 2 when one was added, and 3 when the limit was reached.
     */
    int doFavoritesVideo(PlayerInfo mPlayerInfo);

    /**
     * 播放
     * @param playData
     */
    void doPlay(PlayData playData);

    void onDestroy();

    /**
     * When isRequest is true playback pauses, and when it is false playback starts; requestParam
     * is passed on unchanged in both cases.
     */
    void doPauseOrStart(boolean isRequest, RequestParam requestParam);

    void doStopPlayer();
    /**
     * mobileNetContinuePlay,继续播放;
     */
    void doNetStatusTipContinuePlay();

    void doNetStatusTipContinuePlay4BigCore();
    
}
