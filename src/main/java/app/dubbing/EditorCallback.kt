package app.dubbing

/**
 * Playback of a recorded dubbing clip: progress from 0 to 1, and pause/resume of the player.
 */
interface EditorCallback {
    fun onProgressChanged(progress: Float)
    fun onPause()
    fun onResume()
}
