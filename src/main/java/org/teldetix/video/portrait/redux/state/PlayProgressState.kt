package org.teldetix.video.portrait.redux.state

/**
 * 播放进度状态
 * 
 * - currentPosition: 当前播放位置
 * - duration: 总时长
 * - bufferPosition: 缓冲位置
 */
data class PlayProgressState(
    val currentPosition: Long = 0,
    val duration: Long = 0,
    val bufferPosition: Long = 0
)
