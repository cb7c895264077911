/*
 * Parses a maximum line count from text made only of digits. Anything else yields null, and
 * conversion failures are logged rather than thrown.
 */
package com.velreren.qyui.style.css

import android.text.TextUtils
import com.velreren.qyui.style.AbsStyle
import com.velreren.qyui.style.parser.StyleParser as StyleParserFactory
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import theme.ThemeProvider
import app.image5.Logger2

class TextMaxLines(name: String, cssValueText: String, themeProvider: ThemeProvider?) : AbsStyle<Int?>(name, cssValueText, themeProvider), Serializable {

    protected override fun parse(cssValueText: String): Int? {
        try {
            // "12" passes and becomes 12. "-1" and "1.5" fail the check and return null. An empty
            // string passes isDigitsOnly, but toInt then throws and the catch logs it. Digit
            // strings beyond Int range, such as "99999999999", also throw and end in null.
            if (TextUtils.isDigitsOnly(cssValueText)) {
                return cssValueText.toInt()
            }
        } catch (e: Exception) {
            Logger2.logThrowable(TAG, e)
        }
        return null
    }

    companion object {
        private val TEXTMAXLINESPOOL = ConcurrentHashMap<String?, TextMaxLines?>(8)
        /**
         * Tag passed to Logger2 when conversion fails.
         */
        private const val TAG = "TextMaxLines"

        @JvmStatic
        fun obtainParser(): StyleParserFactory<*> {
            return getParser()
        }

        fun getParser(): StyleParserFactory<*> {
            return ParserSingleton.getSingleton()
        }
    }

    private class ParserSingleton : StyleParserFactory<TextMaxLines?>() {

        companion object {
            private var instance: ParserSingleton = ParserSingleton()

            fun getSingleton(): ParserSingleton {
                return instance
            }
        }
    }
}
