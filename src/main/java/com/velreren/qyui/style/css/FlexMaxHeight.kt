/*
 * Reads a max-height as a Sizing through Sizing.obtain, and valid() rejects a negative size. A
 * shared parser object for this style is exposed from the companion.
 */
package com.velreren.qyui.style.css

import com.velreren.qyui.style.AbsStyle
import com.velreren.qyui.style.unit.Sizing
import com.velreren.qyui.style.parser.StyleParser as BizWhitelist
import theme.ThemeProvider
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

class FlexMaxHeight constructor(
        name: String,
        cssValueText: String,
        themeProvider: ThemeProvider?
) : AbsStyle<Sizing>(name, cssValueText, themeProvider), Serializable {
    companion object {
        /**
         * A fixed stream version keeps serialized instances readable after compatible edits.
         */
        private const val serialVersionUID = 1L
        private val POOL = ConcurrentHashMap<String, FlexMaxHeight>(8)
        /**
         * Returns the same ParserProvider on every call. JvmStatic makes it a static method for
         * Java callers.
         */
        @JvmStatic
        fun obtainParser(): BizWhitelist<*> {
            return ParserProvider.getInstance()
        }

        // Shared parser instance for this style
        private class ParserProvider : BizWhitelist<FlexMaxHeight>() {


            companion object {
                private val INSTANCE : ParserProvider = ParserProvider()

                fun getInstance(): ParserProvider {
                    return INSTANCE
                }
            }

        }
    }

    /**
     * Only the size field of the inherited attribute is checked. A size of 0 passes and -10 fails.
     */
    override fun valid(): Boolean {
        return attribute.size >= 0f
    }

    /**
     * Parsing is handed wholly to Sizing.obtain, and its result, null included, is returned
     * unchanged.
     */
    override fun parse(cssValueText: String): Sizing? {
        return Sizing.obtain(cssValueText)
    }
}
