/*
 * Keeps the CSS text as the font family name exactly as given: parse does no trimming, unquoting
 * or checking. Validity is left to AbsStyle's default. A private singleton parser is exposed
 * through obtainParser.
 */
package com.velreren.qyui.style.css

import com.velreren.qyui.style.AbsStyle
import com.velreren.qyui.style.parser.StyleParser as BizWhitelist
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import theme.ThemeProvider

class FontFamily(name: String, cssValueText: String, themeProvider: ThemeProvider?) : AbsStyle<String>(name, cssValueText, themeProvider), Serializable {
    /**
     * An empty or whitespace-only string passes through unchanged as well.
     */
    override fun parse(cssValueText: String): String {
        return cssValueText
    }
    private class FontFamilyParser : BizWhitelist<FontFamily>() {

        companion object {
            var instance = FontFamilyParser()
                private set
        }
    }
    companion object {
        private const val serialVersionUID: Long = 1L
        private var FONTFAMILYPOOL = ConcurrentHashMap<String, FontFamily>(8)
        @JvmStatic
        fun obtainParser(): BizWhitelist<*> {
            return FontFamilyParser.instance
        }
    }
}
