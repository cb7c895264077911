/*
 * A GradientDrawable that resolves each gradient color for a text mode and tracks one corner
 * radius for its outline. setRadius fills the eight radii and resets the clip path when they all
 * match and are positive; needsClip then decides whether getOutline writes a rounded, fully
 * transparent outline.
 */
package app.view.style

import android.graphics.Outline
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.os.Build
import com.velreren.qyui.component.attr.QYCTextMode
import ui2.UIGradient
import java.util.Arrays

class RoundGradientDrawable : GradientDrawable() {

    private val clipPath = Path()

    private var radius: Int = 0
    private val radii = FloatArray(8)
    private val rect = RectF()



    // False only for a null array or when all radii are equal and positive.
    private fun hasMixedRadii(fs: FloatArray?): Boolean {
        var r = 0F
        if (fs == null) {
            return false
        } else {
            val length = fs.size
            for (i in 0 until length) {
                if (i == 0) {
                    r = fs[i]
                } else {
                    if (r != fs[i]) {
                        return true
                    }
                }
            }
            if (r > 0F) return false
        }
        return true
    }

    /**
     * Example: after setRadius(12), radius is 12 and every radii entry is 12.0, so this is true;
     * with radius 0 and radii never filled, every entry is 0 and it is false.
     */
    fun needsClip() = (radius > 0) || !hasMixedRadii(radii)

    fun applyGradient(gradient: UIGradient, mode: QYCTextMode) {
        val colorInts: IntArray = gradient.getColors()
            .map { it.resolveColor(mode) }
            .toIntArray()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setColors(colorInts, gradient.getPositions())
        } else {
            // Below API 29 the positions are dropped, so the colors are spaced evenly.
            setColors(colorInts)
        }

        orientation = gradient.getOrientation()
    }

    fun setRadius(radius: Int) {
        // A radius of zero or less leaves radii as they were, so an earlier positive fill still
        // makes needsClip true.
        if (radius > 0) {
            Arrays.fill(radii, radius.toFloat())
        }
        this.radius = radius

        if (!hasMixedRadii(radii)) {
            clipPath.reset()
        }
    }

    override fun getOutline(outline: Outline) {
        if (needsClip()) {
            // When needsClip is false the outline is left as passed in, since the superclass
            // version is not called.
            outline.setRoundRect(bounds, radius.toFloat())
            outline.alpha = 0f
        }
    }
}
