/*
 * Registers a PLACE_HOLDER visibility rule that is true whenever the screen is not fullscreen,
 * with no view and no subscriptions of its own.
 */
package app.player.panel

import android.app.Activity
import android.view.ViewGroup
import mvi.core.Disposable
import org.teldetix.video.portrait.redux.state.PlayerState
import org.teldetix.video.portrait.redux.state.UIMgrType

class PlaceholderUiMgr(
    activity: Activity,
    playerId: Int,
    parentView: ViewGroup
) : UiMgrBase(activity, playerId, parentView) {

    private val uiMgrType = UIMgrType.PLACE_HOLDER

    override fun getUiMgrType(): UIMgrType {
        return uiMgrType
    }

    override fun getSubscriptions(): List<Disposable> {
        return  listOf()
    }

    /**
     * Nothing is added here, so showing and hiding only toggles the container through the base
     * class.
     */
    override fun createView(parentView: ViewGroup) {

    }

    override fun createVisibilityPredicate(): (state: PlayerState) -> Boolean {
        return {
         !it.screenMode.isFullScreen
        }
    }

}
