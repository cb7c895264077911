/*
 * Declares the closed set of events used as RecyclerView payloads for dubbing sentence rows. The
 * two progress data classes carry a Float and override toString, while the six objects are
 * singletons that bindWithPayloads matches by identity.
 */
package app.dubbing.ui

sealed class DubbingEvent {
    /**
     * 播放刷新
     */
    data class PlayProgressEvent(val progress: Float) : DubbingEvent() {
        override fun toString() = "CHANGE_PLAY_PROGRESS(progress=$progress)"
    }

    /**
     * 播放开始
     */
    object PlayStartEvent : DubbingEvent()

    /**
     * 播放结束
     */
    object PlayStopEvent : DubbingEvent()

    /**
     * 录制更新
     */
    data class RecordProgressEvent(val progress: Float) : DubbingEvent() {
        override fun toString() = "CHANGE_RECORD_PROGRESS(progress=$progress)"
    }

    /**
     * 录制开始
     */
    object RecordStartEvent : DubbingEvent()

    /**
     * 录制结束
     */
    object RecordStopEvent : DubbingEvent()

    /**
     * 刷新选中
     */
    object ItemRefreshEvent : DubbingEvent()

    /**
     * 更新录制区
     */
    object ItemUpdateEvent : DubbingEvent()
}
