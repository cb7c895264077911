package com.iqiyi.video.qyplayersdk.player;

import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.video.qyplayersdk.player.state.Buffer;
import com.iqiyi.video.qyplayersdk.player.state.Pause;
import com.iqiyi.video.qyplayersdk.player.state.Playing;
import com.iqiyi.video.qyplayersdk.player.state.Stopped;

/**
 * 播放状态的观察者：只收到 {@link #isCareState} 返回 true 的状态变化
 */
public interface IPlayStateObserver {
    /**
     * @return true - 表示关注此状态
     */
    boolean isCareState(BaseState state);

    void onPrepared();

    void onPreloadSuccess();

    void onPlaying(Playing playing);

    void onPaused(Pause pause);

    void onBuffer(Buffer buffer);

    void onStop(Stopped stopped);
}
