/*
 * Reads a line count as an integer through ValueParser.toInt. The value counts as valid only when
 * it is at least one.
 */
package com.velreren.qyui.style.css

import com.velreren.qyui.style.AbsStyle
import com.velreren.qyui.style.parser.StyleParser as StyleParserFactory
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import theme.ThemeProvider
import app.image5.ValueParser

class TextLines(name: String, cssValueText: String, themeProvider: ThemeProvider?) : AbsStyle<Int?>(name, cssValueText, themeProvider), Serializable {
    
    public override fun valid(): Boolean {
        // A count of 0 or below makes the style invalid. If attribute is null, the !! throws
        // NullPointerException instead of returning false.
        return attribute!! >= 1
    }
    
    protected override fun parse(cssValueText: String): Int? {
        return ValueParser.toInt(cssValueText)
    }
    
    companion object {
        private const val serialVersionUID: Long = 1L
        private val POOL = ConcurrentHashMap<String?, TextLines?>(8)
        @JvmStatic
        fun obtainParser(): StyleParserFactory<*> {
            return getParser()
        }
        fun getParser(): StyleParserFactory<*> {
            return ParserSingleton.getSingleton()
        }
    }

    /**
     * One eagerly created instance is shared by obtainParser and getParser.
     */
    private class ParserSingleton : StyleParserFactory<TextLines?>() {
        companion object {
            private var instance: ParserSingleton = ParserSingleton()

            fun getSingleton(): ParserSingleton {
                return instance
            }
        }
    }
}
