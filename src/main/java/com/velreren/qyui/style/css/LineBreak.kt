package com.velreren.qyui.style.css

import app.image5.ValueParser
import com.velreren.qyui.style.AbsStyle
import com.velreren.qyui.style.parser.StyleParser as Parser
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import theme.ThemeProvider

/**
 * Line break setting, parsed as an integer; negative values are invalid.
 *
 * @param name The name of style.
 * @param cssValueText The style to be parsed.
 * @param themeProvider The theme.
 */
class LineBreak(name: String, cssValueText: String, themeProvider: ThemeProvider?) :
    AbsStyle<Int?>(name, cssValueText, themeProvider), Serializable {
    companion object {
        /**
         * 用于序列化
         */
        private const val serialVersionUID = 1L
        private val POOL = ConcurrentHashMap<String, LineBreak>(8)

        @JvmStatic
        fun obtainParser(): Parser<*> {
            // Every call returns the same shared parser instance.
            return ParserHolder.instance
        }
    }

    override fun valid(): Boolean {
        // Only negative integers are rejected; zero is valid.
        return attribute!! >= 0
    }

    override fun parse(cssValueText: String): Int {
        // Whatever ValueParser.toInt returns for non-numeric text reaches valid(), which decides
        // acceptance.
        return ValueParser.toInt(cssValueText)
    }

    private class ParserHolder : Parser<LineBreak>() {
        companion object HolderFactory {
            var instance = ParserHolder()
                private set
        }
    }
}
