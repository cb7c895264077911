/*
 * Reads a flex order as a Float through ValueParser.toFloat, and valid() accepts only values of
 * zero or more. One shared parser object is exposed for this style.
 */
package com.velreren.qyui.style.css

import com.velreren.qyui.style.AbsStyle
import app.image5.ValueParser
import com.velreren.qyui.style.parser.StyleParser as BizWhitelist
import theme.ThemeProvider
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

class FlexOrderStyle constructor(
        name: String,
        cssValueText: String,
        themeProvider: ThemeProvider?
) : AbsStyle<Float>(name, cssValueText, themeProvider), Serializable {
    /**
     * Compares the inherited attribute with zero. Order 3 passes, order 0 passes, and order -1
     * fails.
     */
    override fun valid(): Boolean {
        return attribute >= 0f
    }

    /**
     * Conversion is handed entirely to ValueParser.toFloat, so a value such as 2.5 keeps its
     * fraction. Nothing here rounds it to an integer.
     */
    override fun parse(cssValueText: String): Float? {
        return ValueParser.toFloat(cssValueText)
    }

    companion object {
        private const val serialVersionUID = 1L
        private val POOL = ConcurrentHashMap<String, FlexOrderStyle>(8)
        /**
         * Each call returns the same ParserProvider instance, and JvmStatic exposes it to Java as
         * a static method.
         */
        @JvmStatic
        fun  obtainParser(): BizWhitelist<*> {
            return ParserProvider.getInstance()
        }

        // Shared parser instance for this style
        private class ParserProvider : BizWhitelist<FlexOrderStyle>() {


            companion object {
                private val INSTANCE : ParserProvider = ParserProvider()

                fun getInstance() : ParserProvider {
                    return INSTANCE
                }
            }

        }
    }
}
