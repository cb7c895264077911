/*
 * Turns an align-items keyword into a YogaAlign by checking the text against the same six keywords
 * as the align-content style, returning null for anything else; the class is open and obtainParser
 * yields its companion-held parser.
 */
package com.velreren.qyui.style.css

import com.facebook.yoga.YogaAlign
import com.velreren.qyui.style.AbsStyle
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import com.velreren.qyui.style.parser.StyleParser as CssAttrsParser
import theme.ThemeProvider

open class FlexAlignItemStyle(name: String, cssValueText: String, themeProvider: ThemeProvider?) : AbsStyle<YogaAlign?>(name, cssValueText, themeProvider), Serializable {

    companion object {
        private const val serialVersionUID = 1L
        private val ALIGNPOOL: ConcurrentHashMap<String, FlexAlignItemStyle> = ConcurrentHashMap(32)   //对象池

        @JvmStatic
        fun obtainParser(): CssAttrsParser<*> {
            return FlexAlignItemStyleParser.instance
        }

    }
    override fun parse(cssValueText: String): YogaAlign? {
        // Comparisons use ==, so only exact lowercase text matches: "FLEX_END" or a padded "
        // stretch" is not trimmed or lowercased and returns null.
        if ("auto" == cssValueText) return YogaAlign.AUTO
        if ("flex_start" == cssValueText) return YogaAlign.FLEX_START
        if ("center" == cssValueText) return YogaAlign.CENTER
        if ("flex_end" == cssValueText) return YogaAlign.FLEX_END
        if ("stretch" == cssValueText) return YogaAlign.STRETCH
        // The keywords are distinct, so the order of these checks does not change the result.
        if ("baseline" == cssValueText) return YogaAlign.BASELINE
        return null
    }

    private class FlexAlignItemStyleParser : CssAttrsParser<FlexAlignItemStyle>() {
        companion object {
            var instance = FlexAlignItemStyleParser()
                private set
        }
    }
}
