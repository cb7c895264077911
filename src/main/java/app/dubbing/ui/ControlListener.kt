package app.dubbing.ui

import com.velreren.video.child.elrenia.dubbing.model.AudioEntity

/**
 * The video part of the dubbing page: the selected line, the local video (cover path) and mute
 * audio files, loading while the video downloads, and pausing playback.
 */
interface ControlListener {
    fun setEntity(audioEntity: AudioEntity)
    fun setAudioPath(filePath: String)
    fun setCoverPath(filePath: String)
    fun getCoverPath(): String
    fun showLoading()
    fun hideLoading()
    fun setPlayingState(paused: Boolean)
    fun getAudioPath(): String
}
