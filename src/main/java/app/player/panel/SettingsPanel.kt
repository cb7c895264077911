/*
 * Hosts a portrait settings view in a frame, shown only outside full screen while the function bar
 * state marks the settings panel as open. The settings manager is built lazily when the panel
 * becomes visible and released when it becomes invisible, so each opening gets a fresh instance.
 * The close button and the manager's close callback both dispatch a ClosePanel intent instead of
 * hiding views directly.
 */
package app.player.panel

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.album.ViewAnimator2
import app.dialog6.PortraitSettingViewManager
import app.panel.PanelActions
import mvi.core.Disposable
import org.teldetix.video.portrait.redux.PlayerIntent
import org.teldetix.video.portrait.redux.PlayerStore
import org.teldetix.video.portrait.redux.state.FunctionBarState
import org.teldetix.video.portrait.redux.state.PlayerState
import org.teldetix.video.portrait.redux.state.UIMgrType
import ui.binding.FrameImageBinding2

class SettingsPanel(activity: Activity, playerId: Int, parentView: ViewGroup) : UiMgrBase(activity, playerId, parentView) {
    /**
     * Null whenever the panel is hidden; ensureSettingsView creates it and onBecomeInvisible2
     * releases it.
     */
    private var panelView: PortraitSettingViewManager? = null
    private lateinit var binding: FrameImageBinding2

    override fun getUiMgrType2() = UIMgrType.SETTINGS_PANEL

    override fun createView(parentView: ViewGroup) {
        binding = FrameImageBinding2.inflate(mActivity.layoutInflater, parentView, true).apply {
            image.setOnClickListener { onCloseClick(it) }
        }
    }

    override fun createSubscriptions(): List<Disposable> {
        return emptyList()
    }

    override fun onBecomeInvisible2() {
        super.onBecomeInvisible2()
        panelView?.release()
        // Dropping the reference makes the next ensureSettingsView build a new manager instead of
        // reusing the released one.
        panelView = null
        binding.frameContainer.removeAllViews()
    }

    override fun onBecomeVisible2() {
        super.onBecomeVisible2()
        // Runs before pauseTimer so the call reaches a manager even on the first showing.
        ensureSettingsView()
        panelView?.pauseTimer()
    }

    override fun setContainerVisible(visible: Boolean) {
        // Replaces the base container toggle with an animated show or hide of the parent view.
        if (visible) ViewAnimator2.show(mParentView) else ViewAnimator2.hide(mParentView)
    }

    override fun createVisibilityPredicate(): (PlayerState) -> Boolean {
        return { state -> isSettingsAllowed(state) }
    }

    private fun isSettingsAllowed(state: PlayerState): Boolean {
        return !state.screenMode.isFullScreen && state.functonBarState.settingsPanelShow
    }

    private fun ensureSettingsView() {
        if (panelView == null) {
            val callback = object : PanelActions.PanelCallback {
                // Panel actions are ignored; only close requests are acted on.
                override fun onPanelAction(what: Int, vararg param: Any) {}
                override fun onPanelClose(code: Int) {
                    closeSettingsPanel()
                }
            }
            panelView = PortraitSettingViewManager(mActivity, callback, playerId).also {
                it.getContentView()?.let { view ->
                    binding.frameContainer.apply {
                        removeAllViews()
                        // -1 by -1 is MATCH_PARENT in both directions; if the manager has no
                        // content view, it is kept but nothing is added.
                        addView(view, FrameLayout.LayoutParams(-1, -1))
                    }
                }
            }
        }
    }

    private fun onCloseClick(view: View) {
        closeSettingsPanel()
    }

    private fun closeSettingsPanel() {
        PlayerStore.instance?.dispatch(PlayerIntent.FunctionBar.ClosePanel(FunctionBarState.PanelType.SETTINGS))
    }
}
