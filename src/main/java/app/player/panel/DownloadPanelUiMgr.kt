/*
 * Shows one of four download panels in a frame container, chosen by the panelType in the store's
 * DownloadPanelState. The store subscription feeds each state change to handlePanelStateChanged. A
 * null state releases the current panel. A different type releases the current panel, clears the
 * container, then builds and attaches the new one. The same type is ignored. Becoming invisible
 * also releases and clears, so the next state builds a fresh panel. createView must run before any
 * state arrives, because panelContainer is lateinit and is read on every switch.
 */
package app.player.panel

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import app.album.ViewAnimator2
import logging.Logger2
import mvi.core.Disposable
import org.teldetix.video.cartoon.download.bean.DownloadCard
import app.download.panel.AlbumDownloadPanel
import app.download.panel.DownloadCardPanel
import app.download.panel.DownloadRateView
import app.download.panel.MultiDownloadPanel
import org.teldetix.video.portrait.redux.PlayerStore
import org.teldetix.video.portrait.redux.state.DownloadPanelState
import org.teldetix.video.portrait.redux.state.PlayerState
import org.teldetix.video.portrait.redux.state.UIMgrType
import ui.binding.FrameContainerBinding

class DownloadPanelUiMgr(activity: Activity, playerId: Int, parentView: ViewGroup) :
    UiMgrBase(activity, playerId, parentView) {
    override fun getUiMgrType(): UIMgrType = UIMgrType.DOWNLOAD_PANEL

    private lateinit var binding: FrameContainerBinding

    private lateinit var panelContainer: FrameLayout
    /**
     * Holds whichever panel object is active; releaseCurrentPanel picks its cleanup call by
     * checking the runtime class.
     */
    private var currentPanel: Any? = null
    /**
     * Null means no panel is built. It can differ from the requested type: a type-4 request
     * without a card stores 3.
     */
    private var currentPanelType: Int? = null

    override fun setContainerVisible(isVisible: Boolean) {
        if (isVisible) {
            ViewAnimator2.show(container)
        } else {
            ViewAnimator2.hide(container)
        }
    }

    private fun handlePanelStateChanged(state: DownloadPanelState?) {
        Logger2.d(
            TAG,
            "handleDownloadPanelStateChanged: state=$state",
        )
        if (state == null) {
            releaseCurrentPanel()
            return
        }
        val panelType = state.panelType
        // A change only in downloadCard with the same type is skipped. Because the fallback stores
        // 3, a repeated type-4 state with a null card differs and rebuilds each time.
        if (currentPanelType == null || panelType != currentPanelType) {
            switchToPanel(panelType, state.downloadCard)
        } else {
            Logger2.d(TAG, "handleDownloadPanelStateChanged: same panel type, skip")
        }
    }

    /**
     * 释放当前面板并清空当前面板的引用与类型。
     */
    private fun releaseCurrentPanel() {
        Logger2.d(TAG, "releaseCurrentPanel: currentPanel=$currentPanel")
        // Each panel class has its own teardown. DownloadCardPanel only gets updateBadge, and a
        // null or unknown object matches no branch.
        when (val panel = currentPanel) {
            is DownloadRateView -> panel.release()
            is MultiDownloadPanel -> panel.destroy()
            is DownloadCardPanel -> panel.updateBadge()
            is AlbumDownloadPanel -> panel.release()
        }
        currentPanel = null
        currentPanelType = null
    }

    /**
     * 根据面板类型创建对应的面板实例并添加到容器中。
     */
    private fun switchToPanel(panelType: Int, card: DownloadCard?) {
        Logger2.d(
            TAG,
            "switchToPanel: panelType=$panelType, downloadCard=$card",
        )
        // Old panel and views are dropped first, so only the new panel's view stays in the
        // container.
        releaseCurrentPanel()
        panelContainer.removeAllViews()

        currentPanelType = panelType

        currentPanel = when (panelType) {
            1 -> {
                DownloadRateView(activity, playerId).also {
                    // If the panel has no root view, it is still stored as current but nothing is
                    // shown.
                    it.getRootView()?.let { view -> panelContainer.addView(view) }
                }
            }
            2 -> {
                MultiDownloadPanel(activity, playerId).also {
                    it.getRootView()?.let { view -> panelContainer.addView(view) }
                }
            }
            3 -> {
                DownloadCardPanel(activity, playerId).also {
                    it.getRootView2()?.let { view -> panelContainer.addView(view) }
                }
            }
            4 -> {
                // Type 4 needs a card to build; without one it shows the type-3 panel and records
                // type 3.
                if (card != null) {
                    AlbumDownloadPanel(activity, playerId, card).also {
                        it.getRootView()?.let { view -> panelContainer.addView(view) }
                    }
                } else {
                    Logger2.w(
                        TAG,
                        "switchToPanel: CLM panel requires downloadCard, fallback to ALL",
                    )
                    currentPanelType = 3
                    DownloadCardPanel(activity, playerId).also {
                        it.getRootView2()?.let { view -> panelContainer.addView(view) }
                    }
                }
            }
            else -> {
                Logger2.w(TAG, "switchToPanel: unknown panelType=$panelType")
                // An unknown type leaves currentPanelType set with no panel, so repeating that
                // type is skipped as unchanged.
                null
            }
        }
        Logger2.d(TAG, "switchToPanel: created panel=$currentPanel")
    }

    override fun createView(parentView: ViewGroup) {
        binding = FrameContainerBinding.inflate(
            activity.layoutInflater, parentView, true,
        )
        panelContainer = binding.fragmentContainer
    }

    override fun getSubscriptions(): List<Disposable> {
        val panelSub = PlayerStore.getInstance()?.observeState(
            selector = { extractDownloadPanelState(it) },
            observer = { onDownloadPanelStateChanged(it) },
        )
        // With no PlayerStore instance, no subscription is made and the panel never reacts to
        // state.
        return listOf(panelSub).filterNotNull()
    }

    override fun onBecomeInvisible() {
        super.onBecomeInvisible()
        releaseCurrentPanel()
        panelContainer.removeAllViews()
    }

    override fun createVisibilityPredicate(): (PlayerState) -> Boolean {
        return ::isDownloadPanelVisible
    }

    private fun onDownloadPanelStateChanged(state: DownloadPanelState?) {
        handlePanelStateChanged(state)
    }

    private fun extractDownloadPanelState(state: PlayerState): DownloadPanelState? {
        return state.downloadPanelState
    }

    private fun isDownloadPanelVisible(state: PlayerState): Boolean {
        // The panel shows only outside full screen and while the function bar flags it as shown.
        return !state.screenMode.isFullScreen && state.functonBarState.downloadPanelShow
    }

    companion object {
        private const val TAG = "PortPlayerFunctionDownloadUiMgr"
    }
}
