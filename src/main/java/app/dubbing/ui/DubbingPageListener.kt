package app.dubbing.ui

import com.velreren.video.child.elrenia.dubbing.model.AudioEntity

/**
 * The dubbing page as the presenter sees it: the line list once fetched, a load error, and the
 * moment the list, the video and the mute audio are all in.
 */
interface DubbingPageListener {
    fun showAudioList(data: MutableList<AudioEntity>)
    fun showError(msg: String)
    fun hideAudioList()
}
