package com.iqiyi.video.qyplayersdk.player.listener;

import app.merch.PlayerErrorV2;

/**
 * Event callbacks; msg and type are raw ints whose meaning is set by the caller.
 */
public interface IPlayerHandlerListener {
    /**
     * 广告事件回调
     * @param msg what
     * @param obj view obj
     */
    void onAdCallback(int msg, String obj);

    /**
     * 业务回调事件
     * @param type what
     * @param obj obj
     */
    void onBusinessEvent(int type, String obj);

    /**
     * 播放器prepared事件回调
     */
    void onPrepared();

    /**
     * 播放器影片开始事件回调
     */
    void onMovieStart();

    /**
     * 播放器视频尺寸变化事件回调
     *
     * @param width width
     * @param height height
     * @param index index
     */
    void videoSizeChanged(int width, int height, int index);

    /**
     * 播放器error事件回调
     * @param error error
     */
    void onError(PlayerErrorV2 error);

    /**
     * 播放器预加载成功回调
     */
    void onPreloadSuccess();
}
