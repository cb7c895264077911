/*
 * Hosts the TV-cast (DLNA) device panel, shown outside full screen while the store's dlnaPanelShow
 * flag is set. The ConfigHost content is created when the panel becomes visible and released when
 * it hides, so each showing starts with a fresh host. The host's actions and the close image do
 * not hide the container themselves. They dispatch ClosePanel for DLNA to the store, and some
 * actions then open the settings or download panel.
 */
package app.player.panel

import android.app.Activity
import android.view.ViewGroup
import app.album.ViewAnimator2
import app.pingback3.PingbackHelper
import app.player.dialog.RightPopupWindow
import dlna.ConfigHost
import mvi.core.Disposable
import org.teldetix.video.portrait.redux.PlayerIntent
import org.teldetix.video.portrait.redux.PlayerStore
import org.teldetix.video.portrait.redux.state.FunctionBarState
import org.teldetix.video.portrait.redux.state.PlayerState
import org.teldetix.video.portrait.redux.state.UIMgrType
import ui.binding.ImageFrameBinding

class DlnaPanel(activity: Activity, playerId: Int, parentView: ViewGroup) :
    UiMgrBase(activity, playerId, parentView) {

    // ========== View ==========

    private lateinit var binding: ImageFrameBinding

    // ========== Child Views ==========

    private var dlnaView: ConfigHost? = null

    // ========== Override ==========

    override fun getUiMgrType(): UIMgrType = UIMgrType.DLNA_PANEL

    override fun createVisibilityPredicate(): (PlayerState) -> Boolean = { state ->
        !state.screenMode.isFullScreen && state.functonBarState.dlnaPanelShow
    }

    /**
     * Show and hide are animated through ViewAnimator2 rather than switching visibility directly.
     */
    override fun setContainerVisible(visible: Boolean) {
        if (visible) {
            ViewAnimator2.show(container)
        } else {
            ViewAnimator2.hide(container)
        }
    }

    override fun onBecomeVisible() {
        super.onBecomeVisible()
        showDlnaView()
        PingbackHelper.sendBlock(pingbackStatics, "TVcast")
    }

    override fun onBecomeInvisible() {
        super.onBecomeInvisible()
        // Releasing and nulling the host lets showDlnaView build a new one on the next show, and
        // removing the child views keeps the old content from reappearing.
        dlnaView?.release()
        dlnaView = null
        binding.frameContainer.removeAllViews()
    }

    override fun createView(parentView: ViewGroup) {
        binding = ImageFrameBinding.inflate(activity.layoutInflater, parentView, true)
        binding.image.setOnClickListener { onCloseClick() }
    }

    override fun getSubscriptions(): List<Disposable> {
        // There are no store subscriptions: visibility comes from the predicate alone, and the
        // content is built on show.
        return emptyList()
    }

    // ========== Panel Management ==========

    private fun showDlnaView() {
        // The null check makes repeated calls do nothing while a host exists.
        if (dlnaView == null) {
            val host = ConfigHost(activity, object : RightPopupWindow.PanelCallback {
                override fun onPanelAction(actionCode: Int, vararg args: Any?) {
                    when (actionCode) {
                        // Codes 1001 and 1003 close this panel before opening another one; every
                        // other code only closes it.
                        1001 -> {
                            closePanel()
                            PlayerStore.getInstance()?.dispatch(
                                PlayerIntent.FunctionBar.OpenPanel(FunctionBarState.PanelType.SETTINGS)
                            )
                        }
                        1003 -> {
                            closePanel()
                            PlayerStore.getInstance()?.dispatch(
                                PlayerIntent.FunctionBar.OpenPanel(FunctionBarState.PanelType.DOWNLOAD)
                            )
                            PlayerStore.getInstance()?.dispatch(
                                PlayerIntent.DownloadPanel.SwitchToPanel(2, null)
                            )
                        }
                        else -> closePanel()
                    }
                }

                // The close code is ignored; any close request leads to the same ClosePanel
                // dispatch.
                override fun onPanelClose(actionCode: Int) {
                    closePanel()
                }
            }, playerId, true)
            dlnaView = host
            // If the host returns no content view, it is still kept and the frame stays empty
            // until the panel hides and the host is released.
            host.getContentView()
                ?.also { view ->
                    binding.frameContainer.removeAllViews()
                    binding.frameContainer.addView(view)
                }
        }
    }

    // ========== Click Handlers ==========

    private fun onCloseClick() {
        closePanel()
    }

    private fun closePanel() {
        PlayerStore.getInstance()?.dispatch(
            PlayerIntent.FunctionBar.ClosePanel(FunctionBarState.PanelType.DLNA)
        )
    }
}
