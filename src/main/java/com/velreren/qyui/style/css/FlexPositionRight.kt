/*
 * Holds a CSS value parsed into a Sizing by Sizing.obtain, and accepts it only when its size is
 * zero or more. Construction passes the name, raw text and optional theme provider to AbsStyle. A
 * single private parser instance is shared through obtainParser.
 */
package com.velreren.qyui.style.css

import com.velreren.qyui.style.AbsStyle
import com.velreren.qyui.style.unit.Sizing
import com.velreren.qyui.style.parser.StyleParser as BizWhitelist
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import theme.ThemeProvider

class FlexPositionRight (name: String, cssValueText: String, themeProvider: ThemeProvider?): AbsStyle<Sizing>(name, cssValueText, themeProvider), Serializable {
    override fun valid(): Boolean {
        // A size of exactly 0 is valid; any negative size is not.
        return this.attribute.size >= 0f
    }

    override fun parse(cssValueText: String): Sizing {
        return Sizing.obtain(cssValueText)
    }

    private class FlexPositionRightParser : BizWhitelist<FlexPositionRight>() {

        companion object {

            /**
             * Built once, on first load of the parser class; it can only be reassigned from inside
             * that class.
             */
            var instance = FlexPositionRightParser()
                private set

        }
    }

    companion object {

        private const val serialVersionUID: Long = 1L

        private val POOL = ConcurrentHashMap<String, FlexPositionRight>(8)

        @JvmStatic
        fun obtainParser(): BizWhitelist<*> {
            return FlexPositionRightParser.instance
        }

    }
}
