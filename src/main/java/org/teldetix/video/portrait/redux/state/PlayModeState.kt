package org.teldetix.video.portrait.redux.state

/**
 * 播放模式状态（竖屏专用）
 *
 * 管理视频模式和语音模式（音频模式）的切换。
 * - Video: 视频播放模式
 * - Audio: 语音模式
 */
sealed class PlayModeState {
    /** 视频播放模式 */
    object Video : PlayModeState()

    /** 语音模式 */
    object Audio : PlayModeState()

    /** 是否处于音频模式 */
    fun isAudio(): Boolean = this == Audio

    /** 是否处于视频模式 */
    fun isVideo(): Boolean = this == Video
}
