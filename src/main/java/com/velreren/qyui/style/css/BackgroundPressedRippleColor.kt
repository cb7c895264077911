/*
 * Ripple colour for the pressed background, parsed entirely by the inherited Color logic; the
 * class contributes just its own StyleParser singleton through obtainParser.
 */
package com.velreren.qyui.style.css

import com.velreren.qyui.style.parser.StyleParser
import theme.ThemeProvider
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

class BackgroundPressedRippleColor(name: String, cssValueText: String, con1: ThemeProvider?) : Color(name, cssValueText, con1), Serializable {

    /**
     * Every obtainParser call returns the same instance created in this companion.
     */
    private class BackgroundPressedRippleColorParserHolder : StyleParser<BackgroundPressedRippleColor>() {
        companion object {
            val instance: BackgroundPressedRippleColorParserHolder = BackgroundPressedRippleColorParserHolder()
        }
    }

    companion object {
        private const val serialVersionUID = 1L
        private val COLORPOOL: ConcurrentHashMap<String, BackgroundPressedRippleColor> = ConcurrentHashMap<String, BackgroundPressedRippleColor>(32)

        @JvmStatic
        fun obtainParser(): StyleParser<*> {
            return BackgroundPressedRippleColorParserHolder.instance
        }
    }
}
