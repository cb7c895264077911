/*
 * Base for items that OverlayManager draws on a host view's canvas and offers touches to.
 * Subclasses supply onDraw and may override onTouch and release.
 */
package app.overlay

import android.graphics.Canvas
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View
import app.shape.ShapeDefaults
import java.util.concurrent.ConcurrentHashMap

abstract class OverlayItem {

    private lateinit var host: View
    private var width = 0

    private companion object {
        private val lazyPaint = lazy { createPaint() }
        private val lazyTracker = lazy { createTracker() }

        private val cache = ConcurrentHashMap<Int, Any>()
        private const val enabled = true

        private fun createPaint(): Paint = Paint().also {
            it.isAntiAlias = true
        }

        private fun createTracker(): ShapeDefaults = ShapeDefaults()
    }

    /**
     * Returning true marks the touch as handled; the default claims nothing.
     */
    open fun onTouch(event: MotionEvent): Boolean {
        return false
    }

    fun getLayoutInfo(): AudioAuthDialog? {
        return null
    }

    fun getWidth(): Int = width

    abstract fun onDraw(canvas: Canvas)
    open fun release() {}

    private fun drawContent(canvas: Canvas, state: KtvEventViewModel?) {}

    /**
     * Skipped when a host is set and GONE; otherwise the canvas is saved and restored around
     * drawing, so clips or transforms an item applies do not reach the next item.
     */
    fun drawItem(canvas: Canvas) {
        if (::host.isInitialized && host.visibility == View.GONE) return
        val count = canvas.save()
        drawContent(canvas, null)
        onDraw(canvas)
        if (count >= 0) canvas.restoreToCount(count)
    }

}
