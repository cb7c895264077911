package com.velreren.qyui.style.css

import app.image5.ValueParser
import com.velreren.qyui.style.AbsStyle
import com.velreren.qyui.style.parser.StyleParser as Parser
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import theme.ThemeProvider

/**
 * Opacity of a view while pressed. Falls back to 1 when the value can't be parsed.
 *
 * @param name The name of style.
 * @param cssValueText The style to be parsed.
 * @param themeProvider The theme.
 */
class PressAlpha(name: String, cssValueText: String, themeProvider: ThemeProvider?) :
    AbsStyle<Float?>(name, cssValueText, themeProvider), Serializable {
    companion object {
        /**
         * 用于序列化
         */
        private const val serialVersionUID = 1L
        private val POOL = ConcurrentHashMap<String, PressAlpha>(32)

        @JvmStatic
        fun obtainParser(): Parser<*> {
            // Every call returns the same shared parser instance.
            return ParserHolder.instance
        }
    }

    override fun parse(cssValueText: String): Float {
        // Unparseable text yields 1, so a bad value leaves the view fully opaque while pressed;
        // the range is not checked.
        return ValueParser.toFloat(cssValueText, 1f)
    }

    private class ParserHolder : Parser<PressAlpha>() {
        companion object HolderFactory {
            var instance = ParserHolder()
                private set
        }
    }
}
