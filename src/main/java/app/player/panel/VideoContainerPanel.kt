/*
 * Keeps the video container sized for the current screen mode: it inflates no view, is always
 * visible, and resizes the container whenever the store's screenMode changes.
 */
package app.player.panel

import android.app.Activity
import android.view.ViewGroup
import app.album.setSize
import mvi.core.Disposable
import org.teldetix.video.portrait.redux.PlayerStore
import org.teldetix.video.portrait.redux.state.PlayerState
import org.teldetix.video.portrait.redux.state.ScreenMode
import org.teldetix.video.portrait.redux.state.UIMgrType

class VideoContainerPanel(activity: Activity, playerId: Int, parentView: ViewGroup) : UiMgrBase(activity, playerId, parentView) {

    override fun getUiMgrType(): UIMgrType {
        return UIMgrType.VIDEO_CONTAINER
    }

    override fun createView(parentView: ViewGroup) {
        return
    }

    override fun getSubscriptions(): List<Disposable> {
        return listOfNotNull(
            PlayerStore.instance?.observeState(
                selector = { state -> state.screenMode },
                observer = { screenMode -> applyVideoSize(screenMode) }
            )
        )
    }

    override fun createVisibilityPredicate(): (PlayerState) -> Boolean = { true }

    private fun applyVideoSize(screenMode: ScreenMode?) {
        // Nothing changes when the screen mode, its videoSize or the container is null; otherwise
        // the width and height are applied as given.
        screenMode?.videoSize?.let { size -> container?.setSize(size.width, size.height) }
    }
}
