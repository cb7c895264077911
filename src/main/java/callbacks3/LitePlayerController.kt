/*
 * Puts a lightweight video player inside a given layout and relays taps and mute changes from an
 * optional control view to a PlayerCore. The constructor creates a full-size container, hands it
 * to the core and adds it to the layout. The public methods forward to the core and then update
 * the control view. prepare must run before play, because the core's play does nothing until play
 * data is loaded.
 */
package callbacks3

import android.app.Activity
import android.widget.RelativeLayout
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig
import com.iqiyi.video.qyplayersdk.player.listener.IOnMovieStartListener
import logging.Logger2
import org.teldetix.video.lite.LiteBaseControlView
import org.json.JSONObject

class LitePlayerController(activity: Activity, viewGroup: RelativeLayout, controlView: LiteBaseControlView?) :
    BooleanCallback {

    private val core: PlayerCore
    private val liteControlView: LiteBaseControlView? = controlView

    init {
        // 1.创建 videoViewContainer
        val videoViewContainer = RelativeLayout(activity)
        videoViewContainer.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
        )

        // 2.绑定点击回调
        controlView?.mPresenter = this

        // 3.创建 playerCore
        core = PlayerCore(videoViewContainer)

        // 4.创建布局
        viewGroup.addView(videoViewContainer)
        // The controls are added after the video container, so they are drawn above it.
        if (controlView != null) {
            viewGroup.addView(controlView)
        }
    }

    // ======== LiteBaseControlViewCallback

    override fun onComplete() {
        // A tap toggles playback: from idle or released it starts playback from the loaded data,
        // playing pauses, and paused resumes. Any other state is ignored.
        Logger2.log("LitePlayer", "clickBlankArea state: " + core.getCurrentState())
        if (core.isIdle() || core.isReleased()) {
            Logger2.log("LitePlayer", "clickBlankArea Idle/Release --> play")
            core.play()
            liteControlView?.onHide()
        } else if (core.isPlaying()) {
            Logger2.log("LitePlayer", "clickBlankArea play --> pause")
            core.pause()
            liteControlView?.onShow()
        } else if (core.isPaused()) {
            Logger2.log("LitePlayer", "clickBlankArea pause --> start") // 这里 start 而不是 play
            // start continues the current stream, while core.play would call doPlay again with the
            // stored play data.
            core.start()
            liteControlView?.onStop()
        }
    }

    override fun onStateChanged(isMute: Boolean) {
        core.setMute(isMute)
    }

    fun prepare(data: JSONObject) {
        // The core reads tvId and rpage from this JSON, and the same object is then handed to the
        // control view.
        core.loadPlayData(data)
        liteControlView?.bindData(data)
    }

    fun play() {
        core.play()
        liteControlView?.onHide()
    }

    fun pause() {
        core.pause()
        liteControlView?.onShow()
    }

    fun release() {
        // The start listener is detached before stopping, so the player no longer holds a
        // reference to the caller's listener after release.
        core.setMovieStartListener(null)
        core.stop()
        liteControlView?.onStart2()
    }

    fun isPlaying(): Boolean {
        return core.isPlaying()
    }

    fun getCurrentPosition(): Long {
        return core.getCurrentPosition()
    }

    fun changeVideoSize(scaleType: Int, width: Int, height: Int) {
        core.changeVideoSize(scaleType, width, height)
    }

    fun setMovieStartListener(listener: IOnMovieStartListener?) {
        core.setMovieStartListener(listener)
    }

    fun setConfig(config: QYPlayerConfig) {
        core.setConfig(config)
    }

    fun getConfig(): QYPlayerConfig {
        return core.getConfig()
    }

    fun getDuration(): Long {
        return core.getDuration()
    }

    companion object
}
