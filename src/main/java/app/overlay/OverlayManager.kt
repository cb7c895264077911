/*
 * Draws overlay items stored by integer key and offers them touches, visiting them in the fixed
 * order list. Some items are drawn only if they fit beside a neighbour within the host's width.
 */
package app.overlay

import android.graphics.Canvas
import android.view.MotionEvent
import android.view.View
import app.queue.SizedQueue
import ui2.ThemeDefaults

class OverlayManager(private val host: View) {

    private var canvas: Canvas? = null
    private val items = SizedQueue<OverlayItem>()
    // Item keys in the order they are hit-tested and drawn
    private var order = arrayListOf(5, 4, 3, 2, 13, 10, 11, 1)

    private companion object {
        private val theme = ThemeDefaults.stateDefault
        private val rightInset = theme.getDimenJ().toInt()
        private val leftInset = theme.getSpacingBase().toInt()
    }

    /**
     * The item drawn first, beneath later ones, sees the touch first. Without consume, a handling
     * item does not stop the loop and the method returns false.
     */
    fun dispatchTouch(event: MotionEvent, consume: Boolean = false): Boolean {
        for (i in order) {
            if (items.get(i)?.onTouch(event) == true) {
                if (consume) return true
                else items.get(i)?.getLayoutInfo()
            }
        }
        return false
    }

    /**
     * True when there is no neighbour or any width is zero or less. With host 1000, neighbour 400,
     * item 500 and inset 50, 100 > 50 so it draws; an item of 560 leaves 40 and is skipped.
     */
    private fun isSpaceAvailable(other: OverlayItem?, item: OverlayItem, inset: Int): Boolean {
        if (other == null) return true
        if (host.width <= 0 || other.getWidth() <= 0 || item.getWidth() <= 0) return true
        return host.width - other.getWidth() - item.getWidth() > inset
    }

    fun draw(canvas: Canvas?) {
        this.canvas = canvas
        val canvas = canvas ?: return

        for (i in order) {
            val item = items.get(i) ?: continue
            when (i) {
                10, 1 -> {
                    if (isSpaceAvailable(items.get(3), item, rightInset)) {
                        item.drawItem(canvas)
                    }
                }

                4 -> {
                    if (isSpaceAvailable(items.get(2), item, leftInset)) {
                        item.drawItem(canvas)
                    }
                }

                else -> {
                    item.drawItem(canvas)
                }
            }
        }
    }

    /**
     * Releases every stored item, including keys missing from order.
     */
    fun releaseAll() {
        for (i in 0 until items.size()) {
            items.valueAt(i)?.release()
        }
    }

}
