/*
 * Listens to RecyclerView scroll-state changes so that a resize-screen message on the per-player
 * UI handler is held off while the list moves, and reports visible item positions to an optional
 * listener. On each drag or settle it reports the first and last visible and completely visible
 * positions. Without pending logic, every idle state reschedules the resize for 5000 ms later, and
 * scrolling cancels any queued resize. With pending logic, idle requeues a resize only if
 * scrolling had cancelled one, which is tracked in hasPendingResize.
 */
package app.player.util

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.teldetix.video.cartoon.ui.PlayerUiHandler
import logging.DebugLog

class ResizeScreenScrollListener(
    playerId: Int,
    private val usePendingLogic : Boolean,
    private val listener: ScrollPositionListener?
) : RecyclerView.OnScrollListener() {
    private val messageHandler: PlayerUiHandler = PlayerUiHandler.getInstance(playerId)
    /**
     * Used only in pending mode: scrolling sets it when it cancels a queued resize, it stays true
     * across later drag or settle changes, and idle clears it after requeueing.
     */
    private var hasPendingResize = false

    /**
     * A no-op implementation, so callers can override only the callbacks they need.
     */
    open class DefaultScrollListener : ScrollPositionListener {
        override fun onFirstVisibleItem(position: Int) {
        }

        override fun onFirstCompletelyVisibleItem(position: Int) {

        }

        override fun onLastVisibleItem(position: Int) {

        }

        override fun onLastCompletelyVisibleItem(position: Int) {

        }
    }

    interface ScrollPositionListener {
        fun onFirstVisibleItem(position: Int)

        fun onLastCompletelyVisibleItem(position: Int)

        fun onFirstCompletelyVisibleItem(position: Int)

        fun onLastVisibleItem(position: Int)
    }

    /**
     * Does nothing when the layout manager is not a LinearLayoutManager; positions may be
     * RecyclerView.NO_POSITION when no item is visible.
     */
    private fun reportVisiblePositions(recyclerView : RecyclerView) {
        (recyclerView.layoutManager as? LinearLayoutManager)?.let { layoutManager ->
            listener?.onFirstVisibleItem(layoutManager.findFirstVisibleItemPosition())
            listener?.onLastVisibleItem(layoutManager.findLastVisibleItemPosition())
            listener?.onFirstCompletelyVisibleItem(layoutManager.findFirstCompletelyVisibleItemPosition())
            listener?.onLastCompletelyVisibleItem(layoutManager.findLastCompletelyVisibleItemPosition())
        }
    }

    private fun handleScrollNoPendingLogic(newState: Int, recyclerView: RecyclerView) {
        when(newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                DebugLog.log(TAG, "notUsePendingLogic: newState: Idle | sendResizeMsgDelayed EVENT_RESIZE_SCREEN")
                // Removing first keeps at most one resize queued, so the 5000 ms delay restarts
                // from the latest idle.
                messageHandler.removeMessages(EVENT_RESIZE_SCREEN)
                messageHandler.sendDelayedMessage(EVENT_RESIZE_SCREEN, 5000)
            }
            RecyclerView.SCROLL_STATE_DRAGGING,
            RecyclerView.SCROLL_STATE_SETTLING -> {
                DebugLog.log(TAG, "notUsePendingLogic: newState: Scrolling")
                reportVisiblePositions(recyclerView)
                if (messageHandler.hasMessages(EVENT_RESIZE_SCREEN)) {
                    messageHandler.removeMessages(EVENT_RESIZE_SCREEN)
                    DebugLog.log(TAG, "notUsePendingLogic: removeMessages: EVENT_RESIZE_SCREEN")
                }
            }
        }
    }

    private fun handleScrollWithPendingLogic(newState: Int, recyclerView: RecyclerView) {
        when(newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                DebugLog.log(TAG, "usePendingLogic: newState: Idle")
                if (hasPendingResize) {
                    DebugLog.log(TAG, "usePendingLogic: sendPendingResizeMsgDelayed: EVENT_RESIZE_SCREEN")
                    messageHandler.sendDelayedMessage(EVENT_RESIZE_SCREEN, 5000)
                    hasPendingResize = false
                }
            }
            RecyclerView.SCROLL_STATE_DRAGGING,
            RecyclerView.SCROLL_STATE_SETTLING -> {
                DebugLog.log(TAG, "usePendingLogic: newState: Scrolling")
                reportVisiblePositions(recyclerView)
                // The OR keeps a flag that an earlier state set. For example, DRAGGING finds a
                // queued resize, sets the flag and removes the message. SETTLING then finds no
                // message but the flag stays true, so the next IDLE requeues the resize once.
                hasPendingResize = hasPendingResize || messageHandler.hasMessages(EVENT_RESIZE_SCREEN)
                if (hasPendingResize) {
                    DebugLog.log(TAG, "usePendingLogic: HasPendingResizeMsg || hasMsg: EVENT_RESIZE_SCREEN")
                    messageHandler.removeMessages(EVENT_RESIZE_SCREEN)
                }
            }
        }
    }

    override fun onScrollStateChanged(
        recyclerView: RecyclerView,
        newState: Int
    ) {
        super.onScrollStateChanged(recyclerView, newState)
        DebugLog.log(TAG, "onScrollStateChanged: state: $newState")
        if (usePendingLogic) handleScrollWithPendingLogic(newState, recyclerView)
        else handleScrollNoPendingLogic(newState, recyclerView)
    }

    companion object {
        private const val TAG = "ResizeScreenScrollListener"
        private const val EVENT_RESIZE_SCREEN: Int = 1
    }
}
