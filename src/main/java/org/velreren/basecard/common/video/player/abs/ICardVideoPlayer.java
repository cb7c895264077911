package org.velreren.basecard.common.video.player.abs;

import org.velreren.basecard.common.video.model.CardVideoData;
import org.velreren.basecard.common.video.constants.CardVideoWindowMode;

public interface ICardVideoPlayer {

    /**
     * Coarse availability of a player instance; AVAILABLE means ready, BUSY means occupied.
     */
    enum State {
        AVAILABLE, // 就绪
        BUSY // 忙碌
    }

    /**
     * 跳转到某个播放时间
     *
     * @param msec 需要跳转到的位置
     */
    void seekTo(int msec);

    /**
     * 设置窗口大小
     *
     * @param width  长
     * @param height 宽
     * @param mode   全屏/大小屏幕
     */
    void setWindowSize(int width, int height, CardVideoWindowMode mode);

    /**
     * 设置音频
     */
    void setMuted(boolean muted);

    /**
     * 是否播放中
     */
    boolean isPlaying();

    /**
     * @return 返回当前已经播放的时间
     */
    int getCurrentPosition();

    /**
     * @return 返回视频总时长
     */
    int getDuration();

    /**
     * 是否缓冲中
     */
    boolean isBuffering();

    /**
     * @return 是否播放完成
     */
    boolean isCompleted();

    /**
     * @return 是否准备好
     */
    boolean isPrepared();

    /**
     * 是否释放
     */
    boolean isReleased();

    /**
     * @return 视频播放时返回播放的相关信息
     */
    CardVideoData getVideoData();

    /**
     * @return 返回缓冲百分比
     */
    int getBufferPercent();

    /**
     * @return 是否在播放广告
     */
    boolean isAdPlaying();

    /**
     * 获取状态监听器
     */
    CardVideoPlayerConfig getStateListener();

    /** @return whether the player still holds a video (not released) */
    boolean isAlive();

    boolean isPaused();

    /** Resumes a paused video; from names where the resume came from (7005: the layers' controls). */
    void resume(int from);
}
