/*
 * Base color style holding an Int: parse hands the raw text to ColorParser.parseColor from
 * app.image5 and returns its nullable result unchanged. The class is open, and the border, start
 * and end color styles in this package extend it and reuse this parse.
 */
package com.velreren.qyui.style.css

import com.velreren.qyui.style.AbsStyle
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import com.velreren.qyui.style.parser.StyleParser as CssAttrsParser
import theme.ThemeProvider
import app.image5.ColorParser as ColorUtils

open class Color(name: String, cssValueText: String, themeProvider: ThemeProvider?) : AbsStyle<Int>(name, cssValueText, themeProvider), Serializable {

    companion object {
        private const val serialVersionUID = 1L
        private val POOL: ConcurrentHashMap<String, Color?> = ConcurrentHashMap<String, Color?>(32)   //对象池

        @JvmStatic
        fun obtainParser(): CssAttrsParser<*> {
            return ColorParser.instance
        }

    }

    override
    fun parse(cssValueText: String): Int? {
        return ColorUtils.parseColor(cssValueText)
    }

    private class ColorParser : CssAttrsParser<Color>() {
        companion object {
            var instance = ColorParser()
                private set
        }
    }
}
