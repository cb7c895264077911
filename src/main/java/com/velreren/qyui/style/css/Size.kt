/*
 * Base for size-valued styles. parse converts the text with Sizing.obtain, and size and sizeInt
 * read the parsed value's size.
 */
package com.velreren.qyui.style.css

import com.velreren.qyui.style.AbsStyle
import com.velreren.qyui.style.unit.Sizing
import theme.ThemeProvider
import java.io.Serializable

abstract class Size(name: String, cssValueText: String, theme: ThemeProvider?) : AbsStyle<Sizing>(name, cssValueText, theme), Serializable {

    override fun parse(cssValueText: String): Sizing? {
        return Sizing.obtain(cssValueText)
    }

    val size: Float
        get() = attribute.size

    /**
     * toInt truncates toward zero, so 12.9 becomes 12 and -1.5 becomes -1.
     */
    val sizeInt: Int
        get() = attribute.size.toInt()
}
