/*
 * Touch-area padding that reuses Padding's parsing unchanged and adds only accessors for a shared
 * parser instance.
 */
package com.velreren.qyui.style.css

import com.velreren.qyui.style.parser.StyleParser as StyleParserFactory
import java.util.concurrent.ConcurrentHashMap
import theme.ThemeProvider

class TouchPadding(name: String, cssValueText: String, themeProvider: ThemeProvider?) : Padding(name, cssValueText, themeProvider) {

    companion object {
        private const val serialVersionUID: Long = 1
        private val POOL = ConcurrentHashMap<String?, TouchPadding>(256)
        @JvmStatic
        fun obtainParser(): StyleParserFactory<*> {
           return getParser()
        }
        fun getParser(): StyleParserFactory<*> {
            return ParserSingleton.getSingleton()
        }
    }

    /**
     * Unlike the sibling styles, the type argument here is the non-null TouchPadding.
     */
    private class ParserSingleton : StyleParserFactory<TouchPadding>() {
        companion object {
            private var instance: ParserSingleton = ParserSingleton()

            fun getSingleton(): ParserSingleton {
                return instance
            }
        }
    }
}
