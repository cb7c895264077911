package com.velreren.video.child.elrenia.video

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.elrenia.video.PlayerListener
import app.elrenia.video.VideoPlayerController
import com.iqiyi.video.qyplayersdk.view.QYVideoView
import com.velreren.video.child.pingback.BabelStatics

/**
 * The one player view that a vertical short-video list shares among its pages. It holds a
 * QYVideoView and is moved into the container of the page being shown by attach(); playback is
 * driven by a VideoPlayerController. setup() must run before the first attach.
 */
class ClubVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var controller: VideoPlayerController? = null
    private var videoView: QYVideoView? = null

    /** Asked before playback starts or resumes; false keeps the player paused. */
    private var canPlay: () -> Boolean = { true }

    fun setup(statics: BabelStatics, canPlay: () -> Boolean) {
        this.canPlay = canPlay
        controller = VideoPlayerController(context, statics)
    }

    /**
     * The player inside this view, made on first use; its own container sits in this view.
     */
    fun getVideoView(): QYVideoView {
        return videoView ?: QYVideoView(context).also {
            it.setParentAnchor(this)
            videoView = it
        }
    }

    fun setPlayerListener(listener: PlayerListener?) {
        controller?.setListener(listener)
    }

    /**
     * Moves this view into the page's container and plays tvId there; a page that is not
     * visible gets the video paused.
     */
    fun attach(container: FrameLayout, tvId: String, episodeType: String) {
        val controller = controller ?: return
        controller.setDefinition(episodeType)
        controller.attachView(container, tvId, this)
        if (!canPlay()) {
            controller.pausePlayback()
        }
    }

    /** The page learnt its video id only after attach: plays it now. */
    fun updateSource(tvId: String, episodeType: String) {
        val controller = controller ?: return
        controller.setDefinition(episodeType)
        if (canPlay()) {
            controller.playVideo(tvId)
        }
    }

    fun onResume() {
        if (canPlay()) {
            controller?.resumePlayback()
        }
    }

    fun onPause() {
        controller?.pausePlayback()
    }

    fun togglePlay() {
        controller?.togglePlayPause()
    }

    /** progress in percent of the duration */
    fun seekTo(progress: Int) {
        controller?.seekToPercent(progress)
    }

    fun getDuration(): Long = controller?.getDuration() ?: 0L

    fun resize(width: Int, height: Int) {
        controller?.changeVideoSize(width, height)
    }

    /**
     * Stops playback and leaves the page; resetPaused also forgets a pause the user chose, so
     * the next page starts playing.
     */
    fun release(resetPaused: Boolean) {
        controller?.release(resetPaused)
        controller?.setListener(null)
    }

    fun onDestroy() {
        release(true)
        videoView?.onActivityDestroyed()
        videoView = null
        controller = null
    }
}
