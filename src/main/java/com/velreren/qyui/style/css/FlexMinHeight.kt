/*
 * Reads a min-height as a Sizing through Sizing.obtain, and valid() rejects a negative size. A
 * shared parser object for this style comes from the companion.
 */
package com.velreren.qyui.style.css

import com.velreren.qyui.style.AbsStyle
import com.velreren.qyui.style.unit.Sizing
import com.velreren.qyui.style.parser.StyleParser as BizWhitelist
import theme.ThemeProvider
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

class FlexMinHeight constructor(
        name: String,
        cssValueText: String,
        themeProvider: ThemeProvider?
) : AbsStyle<Sizing>(name, cssValueText, themeProvider), Serializable {
    companion object {
        /**
         * A fixed stream version keeps serialized instances readable after compatible edits.
         */
        private const val serialVersionUID = 1L
        private val POOL = ConcurrentHashMap<String, FlexMinHeight>(8)
        /**
         * Returns one ParserProvider object on every call. JvmStatic exposes it to Java as a
         * static method.
         */
        @JvmStatic
        fun obtainParser(): BizWhitelist<*> {
            return ParserProvider.getInstance()
        }

        // Shared parser instance for this style
        private class ParserProvider : BizWhitelist<FlexMinHeight>() {

            companion object {
                private val INSTANCE : ParserProvider = ParserProvider()

                fun getInstance() : ParserProvider {
                    return INSTANCE
                }
            }

        }
    }

    /**
     * Only the size of the inherited attribute is checked. Zero passes and anything below zero,
     * such as -1, fails.
     */
    override fun valid(): Boolean {
        return attribute.size >= 0f
    }

    /**
     * The text goes straight to Sizing.obtain, and its result, null included, is returned as is.
     */
    override fun parse(cssValueText: String): Sizing? {
        return Sizing.obtain(cssValueText)
    }
}
