/*
 * Gives the view it is set on a rounded-rectangle outline spanning its full current size, with
 * cornerRadius corners.
 */
package app.player.panel

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class RoundOutlineProvider(private val cornerRadius: Float) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, cornerRadius)
    }
}
