package app.dubbing

/**
 * Recording of one dubbing line: started, progress from 0 to 1, and completed.
 */
interface PlaybackCallback {
    fun onStart()
    fun onProgress(progress: Float)
    fun onComplete()
}
