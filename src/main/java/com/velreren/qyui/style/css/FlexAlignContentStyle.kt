/*
 * Maps an align-content keyword to a YogaAlign value: parse compares the raw text against six
 * fixed keywords and returns the matching constant, or null when none matches. obtainParser
 * returns the single parser kept in the companion.
 */
package com.velreren.qyui.style.css

import com.facebook.yoga.YogaAlign
import com.velreren.qyui.style.AbsStyle
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import com.velreren.qyui.style.parser.StyleParser as CssAttrsParser
import theme.ThemeProvider

open class FlexAlignContentStyle(name: String, cssValueText: String, themeProvider: ThemeProvider?) : AbsStyle<YogaAlign?>(name, cssValueText, themeProvider), Serializable {

    companion object {
        private const val serialVersionUID = 1L
        private val ALIGNPOOL: ConcurrentHashMap<String, FlexAlignContentStyle> = ConcurrentHashMap(32)   //对象池

        @JvmStatic
        fun obtainParser(): CssAttrsParser<*> {
            return FlexAlignContentStyleParser.instance
        }

    }
    override
    fun parse(cssValueText: String): YogaAlign? {
        // Matching is exact and case-sensitive with underscores, so "flex_start" matches but
        // "flex-start", "Center" or " center" fall through to null.
        if ("auto" == cssValueText) return YogaAlign.AUTO
        if ("flex_start" == cssValueText) return YogaAlign.FLEX_START
        if ("center" == cssValueText) return YogaAlign.CENTER
        if ("flex_end" == cssValueText) return YogaAlign.FLEX_END
        if ("stretch" == cssValueText) return YogaAlign.STRETCH
        if ("baseline" == cssValueText) return YogaAlign.BASELINE
        // Unmatched text gives null, which the nullable YogaAlign type argument allows.
        return null
    }

    private class FlexAlignContentStyleParser : CssAttrsParser<FlexAlignContentStyle>() {
        companion object {
            var instance = FlexAlignContentStyleParser()
                private set
        }
    }
}
