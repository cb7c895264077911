/*
 * Supplies a rounded outline that reaches past the view's right edge by one radius, so clipping
 * rounds only the left corners.
 */
package app.dialog5

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * Outline provider for rounded corners
 */
class RoundOutlineProvider(private val radius: Float) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width+radius.toInt(), view.height, radius)
    }
}
