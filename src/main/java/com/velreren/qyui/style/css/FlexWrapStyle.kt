/*
 * Maps CSS wrap text to a Yoga wrap mode, giving null for text it does not recognise. A single
 * shared parser is exposed through obtainParser. The class is open, so subclasses may override
 * parse.
 */
package com.velreren.qyui.style.css

import com.facebook.yoga.YogaWrap
import com.velreren.qyui.style.AbsStyle
import com.velreren.qyui.style.parser.StyleParser as BizWhitelist
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import theme.ThemeProvider

open class FlexWrapStyle: AbsStyle<YogaWrap>, Serializable {
    constructor(name: String, cssValueText: String, themeProvider: ThemeProvider?) : super(name, cssValueText, themeProvider)

    /**
     * Only the exact strings "nowrap", "no_wrap" (underscore, not hyphen) and "wrap" match. Anything else,
     * including "no-wrap", yields null.
     */
    override fun parse(cssValueText: String): YogaWrap? {
        return if ("nowrap" == cssValueText || "no_wrap" == cssValueText) {
            YogaWrap.NO_WRAP
        } else if ("wrap" == cssValueText) {
            YogaWrap.WRAP
        } else null
    }

    companion object {

        /**
         * A const in the companion becomes a static field of FlexWrapStyle, where Java
         * serialization reads the stream version. Changing 1L makes streams written with the old
         * value fail to deserialize.
         */
        private const val serialVersionUID: Long = 1L
        private val ALIGNPOOL = ConcurrentHashMap<String, FlexWrapStyle>(32)

        @JvmStatic
        fun obtainParser(): BizWhitelist<*> {
            return FlexWrapStyleParser.instance
        }

    }

    private class FlexWrapStyleParser : BizWhitelist<FlexWrapStyle>() {

        companion object {

            var instance = FlexWrapStyleParser()
                private set

        }
    }

}
