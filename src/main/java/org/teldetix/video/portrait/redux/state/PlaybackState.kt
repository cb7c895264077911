package org.teldetix.video.portrait.redux.state

/**
 * 播放状态封装类
 * 
 * 定义播放器的基础状态：播放、暂停、停止
 */

sealed class PlaybackState {
    /**
     * 播放状态
     */
    object OnPlaying : PlaybackState()
    /**
     * 暂停状态
     */
    object OnPaused : PlaybackState()
    /**
     * 停止状态
     */
    object OnStopped : PlaybackState()
}
