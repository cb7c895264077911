/*
 * Reads a bottom offset as a Sizing through Sizing.obtain, and valid() rejects a negative size. A
 * shared parser object for this style comes from the companion.
 */
package com.velreren.qyui.style.css

import com.velreren.qyui.style.AbsStyle
import com.velreren.qyui.style.unit.Sizing
import com.velreren.qyui.style.parser.StyleParser as BizWhitelist
import theme.ThemeProvider
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

class FlexPositionBottom constructor(
        name: String,
        cssValueText: String,
        themeProvider: ThemeProvider?
) : AbsStyle<Sizing>(name, cssValueText, themeProvider), Serializable {
    companion object {
        /**
         * A fixed stream version keeps serialized instances readable across compatible edits.
         */
        private const val serialVersionUID = 1L
        private val POOL = ConcurrentHashMap<String, FlexPositionBottom>(8)
        /**
         * Returns the one ParserProvider on every call. JvmStatic makes it a static method for
         * Java callers.
         */
        @JvmStatic
        fun obtainParser(): BizWhitelist<*> {
            return ParserProvider.getInstance()
        }

        // Shared parser instance for this style
        private class ParserProvider : BizWhitelist<FlexPositionBottom>() {
            companion object {
                private val INSTANCE : ParserProvider = ParserProvider()

                fun getInstance() : ParserProvider{
                    return INSTANCE
                }
            }

        }
    }

    /**
     * Checks only the size of the inherited attribute. A bottom of 0 or 12 passes and -4 fails.
     */
    override fun valid(): Boolean {
        return attribute.size >= 0f
    }

    /**
     * Parsing is handed wholly to Sizing.obtain, and whatever it returns, null included, is passed
     * back unchanged.
     */
    override fun parse(cssValueText: String): Sizing? {
        return Sizing.obtain(cssValueText)
    }
}
