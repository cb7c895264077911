/*
 * Stores a CSS value converted to Float by ValueParser.toFloat, and treats it as valid when that
 * number is zero or above. A private singleton parser subclass is shared through obtainParser.
 */
package com.velreren.qyui.style.css

import app.image5.ValueParser
import com.velreren.qyui.style.AbsStyle
import com.velreren.qyui.style.parser.StyleParser as BizWhitelist
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import theme.ThemeProvider

class FlexShrinkStyle: AbsStyle<Float>, Serializable {
    override fun valid(): Boolean {
        // A shrink of 0 counts as valid; only a negative result fails.
        return attribute.toFloat() >= 0f
    }

    constructor(name: String, cssValueText: String, themeProvider: ThemeProvider?) : super(name, cssValueText, themeProvider)

    override fun parse(cssValueText: String): Float {
        return ValueParser.toFloat(cssValueText)
    }

    private class FlexShrinkStyleParser : BizWhitelist<FlexShrinkStyle>() {

        companion object {

            var instance = FlexShrinkStyleParser()
                private set

        }
    }

    companion object {

        private const val serialVersionUID: Long = 1L

        private val POOL = ConcurrentHashMap<String,FlexShrinkStyle>(8)

        /**
         * JvmStatic also exposes this as a static method, so Java callers need no Companion
         * reference.
         */
        @JvmStatic
        fun obtainParser(): BizWhitelist<*> {
            return FlexShrinkStyleParser.instance
        }

    }
}
