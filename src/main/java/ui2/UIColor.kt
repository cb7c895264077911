/*
 * Holds a color with a light variant, an optional dark variant and an optional static variant, and
 * picks one for a text mode. resolveColor chooses by mode, and modes it cannot settle directly ask
 * QYCTextMode for the current display mode. getColor and resolveColorForDark are shortcuts into
 * resolveColor. equals and hashCode compare all three values.
 */
package ui2

import com.velreren.qyui.component.attr.QYCTextMode

public class UIColor(
    private val lightColor: Int,
    private val darkColor: Int? = null,
    private val staticColor: Int? = null) {

    /**
     * Resolves against whatever mode QYCTextMode.resolveDisplayMode(BOTH) reports, so the result can change between
     * calls without this object changing.
     */
    public fun getColor(): Int {
        return resolveColor(QYCTextMode.resolveDisplayMode(QYCTextMode.BOTH))
    }

    /**
     * A missing dark color falls back to light, so an instance built with only a light color
     * returns that color for every mode.
     */
    public fun resolveColor(textMode: QYCTextMode): Int {
        return when(textMode) {
            QYCTextMode.DARK -> {
                return darkColor ?: lightColor
            }
            QYCTextMode.LIGHT -> {
                return lightColor
            }
            // STATIC prefers staticColor, and without one it behaves like the default branch.
            QYCTextMode.STATIC -> {
                return staticColor
                    ?: if (QYCTextMode.resolveDisplayMode(QYCTextMode.BOTH) == QYCTextMode.DARK)
                        darkColor ?: lightColor
                    else
                        lightColor
            }
            else -> {
                // Any other mode, such as BOTH, follows the current display mode.
                return if (QYCTextMode.resolveDisplayMode(QYCTextMode.BOTH) == QYCTextMode.DARK)
                    darkColor ?: lightColor
                else
                    lightColor
            }
        }
    }

    public fun resolveColorForDark(isDark: Boolean): Int {
        return resolveColor(if (isDark) QYCTextMode.DARK else QYCTextMode.LIGHT)
    }

    public fun getLightColor(): Int {
        return lightColor
    }

    public fun getStaticColor(): Int? {
        return staticColor
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UIColor) return false

        if (lightColor != other.lightColor) return false
        if (darkColor != other.darkColor) return false
        if (staticColor != other.staticColor) return false

        return true
    }

    override fun hashCode(): Int {
        var result = lightColor
        // A null dark or static color hashes as 0.
        result = 31 * result + (darkColor ?: 0)
        result = 31 * result + (staticColor ?: 0)
        return result
    }

    override fun toString(): String {
        return "UIColor{ " +
                "light:" + lightColor + ", " +
                "dark:" + darkColor + ", " +
                "static:" + staticColor +
                " }"
    }
}
