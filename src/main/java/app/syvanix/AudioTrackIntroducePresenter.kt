/*
 * Drives an intro banner for an audio track. The constructor builds an AudioEffectBanner for
 * trackIndex. Each of the three click handlers calls its own callback method and then tears the
 * intro down through removeIntroView, which also reports the intro as not visible and sends a
 * request to the player.
 */
package app.syvanix

import android.view.View
import android.view.ViewGroup

import app.player11.RequestParamFactory
import app.player4.PlayerController
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo

class AudioTrackIntroducePresenter(private val trackIndex: Int, private val player: PlayerController?, private val callback: Callback?) {

    /**
     * The three private state codes can be read from outside only through these getters.
     */
    companion object Constants {
        private const val STATE_SHOW = 1

        private const val STATE_HIDE = 2

        private const val STATE_DISMISSED = 3

        val stateDismissed: Int
            get() = STATE_DISMISSED

        val stateHide: Int
            get() = STATE_HIDE

        val stateShow: Int
            get() = STATE_SHOW
    }

    private val tag: String = "{AudioTrackIntroducePresenter}"

    val trackInfo: AudioTrackInfo?
        get() = player?.audioTrackInfo

    val introView: View?
        get() = banner?.getRootView()

    private var banner: AudioEffectBanner?

    fun removeIntroView() {
        // Every child of the intro view's parent is removed, not only the intro view itself. The
        // callback and the player request are sent even when there is no view.
        if (introView != null) {
            val view = introView!!
            (view.parent as ViewGroup).removeAllViews()
        }
        callback?.onVisibilityChanged(false)

        val requestParam = RequestParamFactory.createMiddlePriority(32768, "atip.hideintroduce")
        player?.sendPlayerRequest(requestParam)
    }

    init {
        banner = AudioEffectBanner(trackIndex, this)
    }

    fun onDismissClicked() {
        callback?.onShown();
        removeIntroView()
    }

    fun onCompleteClicked() {
        callback?.onBackIntercepted(true)
        removeIntroView()
    }

    fun onSkipClicked() {
        callback?.onHidden()
        removeIntroView();

    }

    interface Callback {

        fun onShown()


        fun onVisibilityChanged(visible: Boolean)


        fun onHidden()


        fun onBackIntercepted(handled: Boolean): Boolean
    }

}
