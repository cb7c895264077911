/*
 * Tells a ToggleListener when a RecyclerView's vertical scroll offset moves above threshold or
 * drops back to it or below. The check runs on every scroll step and again when scrolling settles
 * to idle, and a callback fires only when the side changes.
 */
package app.dialog4

import androidx.recyclerview.widget.RecyclerView

class ScrollThresholdListener(
    private val threshold: Int,
    private val callback: ToggleListener
) : RecyclerView.OnScrollListener() {
    /**
     * Holds the last side that was reported. It starts false, so the first callback comes only
     * once the offset exceeds threshold.
     */
    private var beyondThreshold = false

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return
        }
        val computeVerticalScrollOffset = recyclerView.computeVerticalScrollOffset()
        // The test is strictly greater, so an offset equal to threshold counts as not beyond.
        val beyondNow = computeVerticalScrollOffset > threshold
        if (beyondNow != beyondThreshold) {
            beyondThreshold = beyondNow
            callback.onToggled(beyondNow)
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val computeVerticalScrollOffset = recyclerView.computeVerticalScrollOffset()
        val beyondNow = computeVerticalScrollOffset > threshold
        if (beyondNow != beyondThreshold) {
            beyondThreshold = beyondNow
            callback.onToggled(beyondNow)
        }
    }

}
