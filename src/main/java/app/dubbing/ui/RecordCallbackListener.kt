package app.dubbing.ui

/**
 * Progress of the dubbing take: recording of a line (start, progress from 0 to 1, stop) and
 * playback of a recorded line (start, progress from 0 to 1, stop).
 */
interface RecordCallbackListener {
    fun onRecordStart()
    fun onRecordProgress(progress: Float)
    fun onRecordStop()
    fun onPlayStart()
    fun onPlayProgress(progress: Float)
    fun onPlayStop()
}
