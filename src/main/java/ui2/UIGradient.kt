/*
 * Describes a gradient as a list of UIColor stops with optional positions and an optional angle,
 * ready for use with GradientDrawable. getOrientation turns the angle into an orientation.
 * resolveColors turns each stop into a color int for one text mode.
 */
package ui2

import android.graphics.drawable.GradientDrawable

import com.velreren.qyui.component.attr.QYCTextMode

public class UIGradient(
    private val colors: Array<UIColor>,
    private val positions: FloatArray?,
    private val angle: Int?) {
    /**
     * Only exact multiples of 45 from 0 to 315 map to an orientation. An angle of 90, null, 30 or
     * 360 all give LEFT_RIGHT.
     */
    public fun getOrientation(): GradientDrawable.Orientation {
        var orientation = GradientDrawable.Orientation.LEFT_RIGHT
        angle?.let {
            if (it % 45 == 0) {
                when (it) {
                    45 -> orientation = GradientDrawable.Orientation.BL_TR
                    90 -> orientation = GradientDrawable.Orientation.LEFT_RIGHT
                    135 -> orientation = GradientDrawable.Orientation.TL_BR
                    180 -> orientation = GradientDrawable.Orientation.TOP_BOTTOM
                    225 -> orientation = GradientDrawable.Orientation.TR_BL
                    270 -> orientation = GradientDrawable.Orientation.RIGHT_LEFT
                    315 -> orientation = GradientDrawable.Orientation.BR_TL
                    0 -> orientation = GradientDrawable.Orientation.BOTTOM_TOP
                }
            }
        }
        return orientation
    }

    /**
     * The output keeps the order and length of colors, with one int per stop.
     */
    public fun resolveColors(textMode: QYCTextMode): IntArray {
        return colors.map {
            it.resolveColor(textMode)
        }.toIntArray()
    }

    public fun getColors(): Array<UIColor> {
        return colors
    }

    public fun getPositions(): FloatArray? {
        return positions
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UIGradient) return false

        if (!colors.contentEquals(other.colors)) return false
        // Two null position arrays count as equal, which matches the 0 hash used for null
        // positions below.
        if (!positions.contentEquals(other.positions)) return false
        if (angle != other.angle) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes array contents rather than identity, so the hash agrees with equals.
        var result = colors.contentHashCode()
        result = 31 * result + (positions?.contentHashCode() ?: 0)
        result = 31 * result + (angle ?: 0)
        return result
    }

    override fun toString(): String {
        return "UIGradient{ " +
                "light:" + colors + ", " +
                "dark:" + positions + ", " +
                "static:" + angle +
                " }"
    }


}
