/*
 * Line spacing style that inherits all of its value parsing from Size. It adds only a companion
 * that hands out a shared parser instance.
 */
package com.velreren.qyui.style.css

import com.velreren.qyui.style.parser.StyleParser as StyleParserFactory
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import theme.ThemeProvider

class TextLineSpace(name: String, cssValueText: String, themeProvider: ThemeProvider?) : Size(name, cssValueText, themeProvider), Serializable {


    companion object {
        private var TEXTLINESPACEPOOL: ConcurrentHashMap<String, TextLineSpace?> = ConcurrentHashMap(8)
        @JvmStatic
        fun obtainParser(): StyleParserFactory<*> {
            return getParser()
        }
        fun getParser(): StyleParserFactory<*> {
            return ParserSingleton.getSingleton()
        }
    }

    /**
     * Created once, when the companion is initialized; getSingleton returns that same object on
     * every call.
     */
    private class ParserSingleton : StyleParserFactory<TextLineSpace?>() {

        companion object {
            private var instance: ParserSingleton = ParserSingleton()

            fun getSingleton(): ParserSingleton {
                return instance
            }
        }
    }
}
