/*
 * Shows a looping loading animation in a single image view while the player has neither an episode
 * list nor recommended sections, outside audio mode and protect mode. The base class registers the
 * visibility predicate and drives showing and hiding. This class inflates the image into the
 * parent on first show, starts the animation when shown and stops it when hidden. It keeps no
 * store subscriptions of its own.
 */
package app.player.panel

import android.app.Activity
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import com.velreren.video.child.R
import app.util6.AppUtil
import mvi.core.Disposable
import org.teldetix.video.portrait.redux.state.PlayerState
import org.teldetix.video.portrait.redux.state.UIMgrType
import ui.binding.SingleImageBinding

class LoadingPlaceholderUiMgr(
    activity: Activity,
    playerId: Int,
    parentView: ViewGroup
) : UiMgrBase(activity, playerId, parentView) {

    private lateinit var binding: SingleImageBinding

    private val uiMgrType = UIMgrType.PAGE_LOADING_PLACEHOLDER

    override fun createView(parentView: ViewGroup) {
        // The inflated layout is attached straight to parentView. The binding is set only here, so
        // updateLoadingAnimation must not run before the first show has created the view.
        binding = SingleImageBinding.inflate(
            (parentView.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)) as LayoutInflater,
            parentView,
            true
        )
    }

    override fun getUiMgrType(): UIMgrType {
        return uiMgrType
    }

    override fun getSubscriptions(): List<Disposable> {
        return listOf()
    }

    override fun onBecomeInvisible() {
        super.onBecomeInvisible()
        updateLoadingAnimation(false)
    }

    override fun onBecomeVisible() {
        super.onBecomeVisible()
        updateLoadingAnimation(true)
    }

    private fun updateLoadingAnimation(enable: Boolean) {
        // The resource is set again on every call and then read back. The cast throws if the
        // resource is not an AnimationDrawable.
        binding.image.setImageResource(R.drawable.loadingAnimation)
        val anim: AnimationDrawable = binding.image.getDrawable() as AnimationDrawable
        if (!anim.isRunning && enable) {
            anim.start()
        }

        if (anim.isRunning && !enable) {
            anim.stop()
        }
    }

    override fun createVisibilityPredicate(): (state: PlayerState) -> Boolean {
        return { state ->
            val hasShortVideos = state.curEpisodeList != null
            val hasRecommendVideos = state.curRecommandVideoState?.sections != null
            !state.curPlayMode.isAudio() &&
                    !AppUtil.isProtectModeOn() &&
                    !hasShortVideos &&
                    !hasRecommendVideos
        }
    }

}
