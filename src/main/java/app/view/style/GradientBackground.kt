/*
 * Paints a background from a gradient or one color resolved for a text mode, and can round its
 * ends with a radius of half its height, worked out at draw time.
 */
package app.view.style

import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable
import android.os.Build
import com.velreren.qyui.component.attr.QYCTextMode
import ui2.UIColor
import ui2.UIGradient

class GradientBackground : GradientDrawable() {
    private var rounded = false

    fun setGradientColors(gradient: UIGradient, colorMode: QYCTextMode) {
        val gradientColors = gradient.getColors()
        val colors = gradientColors.map { it.resolveColor(colorMode) }.toIntArray()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setColors(colors, gradient.getPositions())
        } else {
            // Ignore positions for API < Q
            setColors(colors)
        }
        orientation = gradient.getOrientation()
    }

    fun setSolidColor(color: UIColor, colorMode: QYCTextMode) {
        orientation = GradientDrawable.Orientation.LEFT_RIGHT
        val c = color.resolveColor(colorMode)
        // Two equal stops make the gradient draw as one flat color.
        setColors(intArrayOf(c, c))
    }

    fun setRounded(rounded: Boolean) {
        this.rounded = rounded
    }

    override fun draw(canvas: Canvas) {
        if (rounded) {
            // Worked out on every draw, so it follows changes to the bounds: a drawable 40 px tall
            // gets radius 20. Turning rounding off leaves the last radius in place.
            cornerRadius = bounds.height() * 0.5f
        }
        super.draw(canvas)
    }

}
