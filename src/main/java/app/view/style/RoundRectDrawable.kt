/*
 * A ColorDrawable whose rounding is kept both as one radius and as eight per-corner radii. The
 * radius setter and setRadii keep the two in step when all corners are equal, and getOutline uses
 * the single radius for a transparent rounded outline when needsClip holds.
 */
package app.view.style

import android.graphics.Outline
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import java.util.Arrays

class RoundRectDrawable : ColorDrawable() {

    private val clipPath = Path()

    private val radii = FloatArray(8)
    private val rect = RectF()

    private var cornerRadius: Int = 0

    var radius: Int
        get() = cornerRadius
        set(radius: Int) {
            // Zero or negative leaves radii untouched, so needsClip can stay true from an earlier
            // value.
            if (radius > 0) {
                Arrays.fill(radii, radius.toFloat())
            }
            cornerRadius = radius

            if (!hasMixedRadii(radii)) {
                clipPath.reset()
            }
        }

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

    fun needsClip() = (radius > 0) || !hasMixedRadii(radii)

    fun setRadii(fs: FloatArray?) {
        if (fs == null) {
            Arrays.fill(radii, 0f)
        } else {
            // Exactly eight values are copied, and a shorter array makes arraycopy throw.
            System.arraycopy(fs, 0, radii, 0, 8)
        }
        // For equal positive corners, or a null array, the first entry becomes the radius: all 7.5
        // gives 7, and null gives 0. Mixed corners keep the old radius.
        if (!hasMixedRadii(fs)) {
            cornerRadius = radii[0].toInt()
            clipPath.reset()
        }
    }

    override fun getOutline(outline: Outline) {
        if (needsClip()) {
            outline.setRoundRect(bounds, radius.toFloat())
            outline.alpha = 0f
        }
    }
}
