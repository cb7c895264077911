/*
 * Limits how often playback progress reaches the player store, using wall-clock time. tryReport
 * forwards a progress value only when at least intervalMillis have passed since the last forwarded
 * one, and counts forwarded and dropped calls separately. getInstance hands out one lazily
 * created, process-wide instance, so every caller shares the same timestamp and counters. reset
 * clears them so the next call is forwarded.
 */
package org.teldetix.video.portrait.redux

import app.album.PortraitStatsLogger

/**
 * 业务逻辑: 播放进度上报节流管理器
 * 
 * 功能:
 * - 将播放进度上报频率控制在间隔内（默认500ms）
 * 
 */
class PlaybackProgressThrottle(
    private val intervalMillis: Long = 500L
) {
    private var lastReportTime: Long = 0L
    private var throttledCount: Int = 0
    private var reportedCount: Int = 0
    
    /**
     * 尝试上报进度，如果在节流间隔内则跳过
     * @param progress 播放进度
     * @return true 表示成功上报，false 表示被节流
     */
    fun tryReport(progress: Long): Boolean {
        val currentTime = System.currentTimeMillis()
        val elapsed = currentTime - lastReportTime
        
        // After construction or reset, lastReportTime is 0, so elapsed is the whole clock value
        // and the first call passes. With the default 500: forwarded at 1000, then 1300 gives
        // elapsed 300 and is dropped, then 1500 gives 500 and passes.
        return if (elapsed >= intervalMillis) {
            lastReportTime = currentTime
            reportedCount++
            PortraitStatsLogger.logProgressReported(progress, elapsed, reportedCount)
            dispatchProgress(progress)
            true
        } else {
            throttledCount++
            PortraitStatsLogger.logProgressThrottled(progress, elapsed, intervalMillis, throttledCount)
            false
        }
    }
    
    /**
     * 重置统计信息
     */
    fun reset() {
        PortraitStatsLogger.logThrottleReset(reportedCount, throttledCount)
        lastReportTime = 0L
        throttledCount = 0
        reportedCount = 0
    }

    private fun dispatchProgress(progress: Long) {
        val store = PlayerStore.instance
        // If PlayerStore.instance is null, nothing is dispatched, yet tryReport has already
        // counted the report and still returns true.
        store?.dispatch(PlayerIntent.Playback.UpdateProgress(progress))
    }
    
    companion object {
        @Volatile
        private var instance: PlaybackProgressThrottle? = null
        
        @JvmStatic
        fun getInstance(): PlaybackProgressThrottle {
            // Double-checked locking: the @Volatile read skips the lock once the instance exists,
            // and the second check inside synchronized stops two threads from each creating an
            // instance.
            return instance ?: synchronized(this) {
                instance ?: PlaybackProgressThrottle().also { instance = it }
            }
        }
    }
}
