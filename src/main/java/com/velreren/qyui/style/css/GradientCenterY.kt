package com.velreren.qyui.style.css

import app.image5.ValueParser
import com.velreren.qyui.style.AbsStyle
import com.velreren.qyui.style.parser.StyleParser as Parser
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import theme.ThemeProvider

/**
 * Vertical center of a gradient, parsed as a float. Falls back to 0.5 when the value can't be parsed.
 *
 * @param name The name of style.
 * @param cssValueText The style to be parsed.
 * @param themeProvider The theme.
 */
class GradientCenterY(name: String, cssValueText: String, themeProvider: ThemeProvider?) :
    AbsStyle<Float?>(name, cssValueText, themeProvider), Serializable {
    companion object {
        /**
         * 用于序列化
         */
        private const val serialVersionUID = 1L
        private val POOL = ConcurrentHashMap<String, GradientCenterY>(8)

        @JvmStatic
        fun obtainParser(): Parser<*> {
            // Every call returns the same shared parser instance.
            return ParserHolder.instance
        }
    }

    override fun valid(): Boolean {
        // A parsed negative center is rejected; the 0.5 fallback for bad text always passes this
        // check.
        return attribute!! >= 0f
    }


    override fun parse(cssValueText: String): Float {
        // Unparseable text yields 0.5, so a missing or malformed value centers the gradient
        // vertically.
        return ValueParser.toFloat(cssValueText, 0.5f)
    }

    private class ParserHolder : Parser<GradientCenterY>() {
        companion object HolderFactory {
            var instance = ParserHolder()
                private set
        }
    }
}
