package app.elrenia.video

/**
 * What a short-video page hears from the shared player (VideoPlayerController): state 1 is
 * playing, 2 paused; progress is in percent.
 */
interface PlayerListener {
    fun onPlayStateChanged(state: Int)

    fun setProgress(progress: Float)

    fun setProgressVisible(visible: Boolean)

    fun showError()

    fun onMovieStart()
}
