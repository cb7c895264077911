/*
 * Reads a flex-grow factor as a Float through ValueParser.toFloat, and valid() rejects negative
 * values. One shared parser object is exposed for this style.
 */
package com.velreren.qyui.style.css

import com.velreren.qyui.style.AbsStyle
import app.image5.ValueParser
import com.velreren.qyui.style.parser.StyleParser as BizWhitelist
import theme.ThemeProvider
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

class FlexGrowStyle constructor(
        name: String,
        cssValueText: String,
        themeProvider: ThemeProvider?
) : AbsStyle<Float>(name, cssValueText, themeProvider), Serializable {
    /**
     * Checks the inherited attribute value. Zero is valid and only negative factors fail: 2
     * passes, -0.5 fails.
     */
    override fun valid(): Boolean {
        return attribute >= 0f
    }

    /**
     * Conversion is handed entirely to ValueParser.toFloat, with no trimming or keyword handling
     * here.
     */
    override fun parse(cssValueText: String): Float? {
        return ValueParser.toFloat(cssValueText)
    }

    companion object {
        private const val serialVersionUID = 1L
        private val POOL = ConcurrentHashMap<String, FlexGrowStyle>(8)
        /**
         * Each call returns the one ParserProvider instance, and JvmStatic exposes it to Java as a
         * static method.
         */
        @JvmStatic
        fun obtainParser(): BizWhitelist<*> {
            return ParserProvider.getInstance()
        }

        // Shared parser instance for this style
        private class ParserProvider : BizWhitelist<FlexGrowStyle>() {

            companion object {
                private val INSTANCE : ParserProvider = ParserProvider()

                fun getInstance(): ParserProvider {
                    return INSTANCE
                }
            }

        }
    }
}
