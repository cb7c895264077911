/*
 * Reuses Color's parsing and adds one validity rule: a parsed value of 0 is rejected, while any
 * other integer, negative ones included, is accepted. Its parser is a private singleton returned
 * by obtainParser.
 */
package com.velreren.qyui.style.css

import com.velreren.qyui.style.parser.StyleParser as BizWhitelist
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import theme.ThemeProvider

class FontColor(name: String, cssValueText: String, themeProvider: ThemeProvider?): Color(name, cssValueText, themeProvider), Serializable {
    override fun valid(): Boolean {
        return attribute != 0
    }

    private class FontColorParser : BizWhitelist<FontColor>() {

        companion object {

            /**
             * Built once, when the parser class is first loaded; the private setter keeps it from
             * being swapped.
             */
            var instance = FontColorParser()
                private set

        }
    }


    companion object {

        private const val serialVersionUID: Long = 1L
        private val COLORPOOL = ConcurrentHashMap<String, FontColor>(32)

        @JvmStatic
        fun obtainParser(): BizWhitelist<*> {
            return FontColorParser.instance
        }

    }

}
