/*
 * Stores a border gradient angle as an Int: parse converts the raw text with ValueParser.toInt,
 * and valid accepts the result when it is zero or greater; obtainParser returns the one parser
 * held in the companion.
 */
package com.velreren.qyui.style.css

import com.velreren.qyui.style.AbsStyle
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import com.velreren.qyui.style.parser.StyleParser as CssAttrsParser
import theme.ThemeProvider
import app.image5.ValueParser

class BorderGradientAngle(name: String, cssValueText: String, themeProvider: ThemeProvider?) : AbsStyle<Int>(name, cssValueText, themeProvider), Serializable {

    companion object {
        private const val serialVersionUID = 1L
        private val POOL: ConcurrentHashMap<String, BorderGradientAngle> = ConcurrentHashMap(8)   //对象池

        @JvmStatic
        fun obtainParser(): CssAttrsParser<*> {
            return BorderGradientAngleParser.instance
        }

    }

    override fun valid(): Boolean {
        // Zero is allowed, so 0 is a usable angle, while a negative result such as -45 is
        // rejected.
        return attribute >= 0
    }

    override fun parse(cssValueText: String): Int {
        return ValueParser.toInt(cssValueText)
    }

    private class BorderGradientAngleParser : CssAttrsParser<BorderGradientAngle>() {
        companion object {
            var instance = BorderGradientAngleParser()
                private set
        }
    }
}
