package ui.text

import java.io.Serializable

/**
 * A linear gradient: its angle in degrees (null when not given) and two or three colours from
 * start to end, the middle one optional.
 */
class GradientStyle(
    val angle: Int?,
    val startColor: Int,
    val centerColor: Int? = null,
    val endColor: Int
) : Serializable {

    /** The colours in drawing order, as GradientDrawable.setColors takes them. */
    val colors: IntArray
        get() = if (centerColor != null) {
            intArrayOf(startColor, centerColor, endColor)
        } else {
            intArrayOf(startColor, endColor)
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GradientStyle) return false
        return angle == other.angle && startColor == other.startColor &&
            centerColor == other.centerColor && endColor == other.endColor
    }

    override fun hashCode(): Int {
        var result = angle ?: 0
        result = 31 * result + startColor
        result = 31 * result + (centerColor ?: 0)
        result = 31 * result + endColor
        return result
    }

    override fun toString(): String {
        return "GradientStyle(angle=$angle, startColor=$startColor, centerColor=$centerColor, endColor=$endColor)"
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}
