package com.velreren.qyui.style.css

import app.image5.ValueParser
import com.velreren.qyui.style.AbsStyle
import com.velreren.qyui.style.parser.StyleParser as Parser
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import theme.ThemeProvider

/**
 * Horizontal center of a gradient, parsed as a float. Falls back to 0.5 when the value can't be parsed.
 *
 * @param name The name of style.
 * @param cssValueText The style to be parsed.
 * @param themeProvider The theme.
 */
class GradientCenterX(name: String, cssValueText: String, themeProvider: ThemeProvider?) :
    AbsStyle<Float?>(name, cssValueText, themeProvider), Serializable {
    companion object {
        /**
         * 用于序列化
         */
        private const val serialVersionUID = 1L
        private val POOL = ConcurrentHashMap<String, GradientCenterX>(8)

        @JvmStatic
        fun obtainParser(): Parser<*> {
            // Every call returns the same shared parser instance.
            return ParserHolder.instance
        }
    }

    override fun valid(): Boolean {
        // Relies on parse having produced a value; with the 0.5 fallback a non-number still
        // passes, so only a parsed negative fails.
        return attribute!! >= 0f
    }

    override fun parse(cssText: String): Float? {
        // Unparseable text yields 0.5, so "abc" centers the gradient horizontally rather than
        // failing.
        return ValueParser.toFloat(cssText, 0.5f)
    }

    private class ParserHolder : Parser<GradientCenterX>() {
        companion object HolderFactory {
            var instance = ParserHolder()
                private set
        }
    }
}
