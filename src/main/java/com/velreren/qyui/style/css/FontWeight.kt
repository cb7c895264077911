/*
 * Reduces CSS font weight text to two codes: the exact word "bold" gives 1, and everything else
 * gives 0. A private singleton parser is returned by obtainParser.
 */
package com.velreren.qyui.style.css

import com.velreren.qyui.style.AbsStyle
import com.velreren.qyui.style.parser.StyleParser as BizWhitelist
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import theme.ThemeProvider

class FontWeight(name: String, cssValueText: String, themeProvider: ThemeProvider?): AbsStyle<Int>(name, cssValueText, themeProvider), Serializable {
    override fun parse(cssValueText: String): Int {
        var weight = 0
        // Numeric weights such as "700", and words like "bolder" or "Bold", leave weight at its
        // starting 0, the same result as "normal".
        if ("normal" == cssValueText) {
            weight = 0
        } else if ("bold" == cssValueText) {
            weight = 1
        }
        return weight
    }

    private class FontWeightParser : BizWhitelist<FontWeight>() {

        companion object {

            var instance = FontWeightParser()
                private set

        }
    }

    companion object {

        private const val serialVersionUID: Long = 1L
        private var FONTWEIGHTPOOL = ConcurrentHashMap<String, FontWeight>(8)

        @JvmStatic
        fun obtainParser(): BizWhitelist<*> {
            return FontWeightParser.instance
        }

    }

}
