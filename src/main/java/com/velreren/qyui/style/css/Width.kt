/*
 * Width style whose value parsing comes entirely from Size. The companion hands out a shared
 * parser instance through obtainParser or getParser.
 */
package com.velreren.qyui.style.css

import com.velreren.qyui.style.parser.StyleParser as StyleParserFactory
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import theme.ThemeProvider

class Width(name: String, cssValueText: String, themeProvider: ThemeProvider?) : Size(name, cssValueText, themeProvider) , Serializable {

    companion object {
        private const val serialVersionUID: Long = 1L
        private val POOL = ConcurrentHashMap<String?, Width?>(256)
        @JvmStatic
        fun obtainParser(): StyleParserFactory<*> {
            return getParser()
        }

        fun getParser(): StyleParserFactory<*> {
            return ParserSingleton.getSingleton()
        }
    }

    /**
     * Eagerly created once; getSingleton returns the same instance each time.
     */
    private class ParserSingleton : StyleParserFactory<Width?>() {
        companion object {
            private var instance: ParserSingleton = ParserSingleton()

            fun getSingleton(): ParserSingleton {
                return instance
            }
        }
    }
}
