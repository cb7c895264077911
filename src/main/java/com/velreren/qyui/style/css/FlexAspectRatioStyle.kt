/*
 * Reads an aspect ratio as a Float through ValueParser.toFloat, and valid() rejects negative
 * values. One shared parser object is exposed for this style.
 */
package com.velreren.qyui.style.css

import com.velreren.qyui.style.AbsStyle
import app.image5.ValueParser
import com.velreren.qyui.style.parser.StyleParser as BizWhitelist
import theme.ThemeProvider
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

class FlexAspectRatioStyle constructor(
        name: String,
        cssValueText: String,
        themeProvider: ThemeProvider?
) : AbsStyle<Float>(name, cssValueText, themeProvider), Serializable {
    /**
     * Tests the inherited attribute value. Zero counts as valid and only values below zero fail:
     * 1.5 passes, -1 fails.
     */
    override fun valid(): Boolean {
        return attribute >= 0f
    }

    /**
     * The conversion is handed entirely to ValueParser.toFloat. No trimming or keyword handling
     * happens here.
     */
    override fun parse(cssValueText: String): Float? {
        return ValueParser.toFloat(cssValueText)
    }

    companion object {
        private const val serialVersionUID = 1L
        private val POOL = ConcurrentHashMap<String, FlexAspectRatioStyle>(8)
        /**
         * Every call returns the single ParserProvider instance. Java callers reach it statically
         * through JvmStatic.
         */
        @JvmStatic
        fun obtainParser(): BizWhitelist<*> {
            return ParserProvider.getInstance()
        }

        // Shared parser instance for this style
        private class ParserProvider : BizWhitelist<FlexAspectRatioStyle>() {


            companion object {
                private val INSTANCE : ParserProvider = ParserProvider()

                fun getInstance() : ParserProvider {
                    return INSTANCE
                }
            }

        }
    }
}
