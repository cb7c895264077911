package com.velreren.qyui.style.css

import app.image5.ValueParser
import com.velreren.qyui.style.AbsStyle
import com.velreren.qyui.style.parser.StyleParser as Parser
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import theme.ThemeProvider

/**
 * Whether extra font padding is included, parsed as an integer.
 *
 * @param name The name of style.
 * @param cssValueText The style to be parsed.
 * @param themeProvider The theme.
 */
class IncludeFontPadding(name: String, cssValueText: String, themeProvider: ThemeProvider?) :
    AbsStyle<Int?>(name, cssValueText, themeProvider), Serializable {
    companion object {
        /**
         * 用于序列化
         */
        private const val serialVersionUID = 1L
        /**
         * Capacity 2 suggests only a couple of distinct values are expected.
         */
        private val POOL = ConcurrentHashMap<String, IncludeFontPadding>(2)

        @JvmStatic
        fun obtainParser(): Parser<*> {
            // Every call returns the same shared parser instance.
            return ParserHolder.instance
        }
    }

    /**
     * Whatever ValueParser.toInt returns for non-numeric text becomes the stored value; no
     * validity check is overridden here.
     */
    override fun parse(cssValueText: String): Int {
        return ValueParser.toInt(cssValueText)
    }

    private class ParserHolder : Parser<IncludeFontPadding>() {
        companion object HolderFactory {
            var instance = ParserHolder()
                private set
        }
    }
}
