/*
 * Describes the pressed-state border radius as a BorderRadius subtype. Its parse hands the raw CSS
 * text to the inherited parseCompletely and returns a Cornering or null, and obtainParser exposes
 * one shared ParserFactory.
 */
package com.velreren.qyui.style.css

import com.velreren.qyui.style.parser.StyleParser as ParserBase
import com.velreren.qyui.style.unit.Cornering
import theme.ThemeProvider
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

//按压态边框
class PressBorderRadius(name: String, cssValueText: String, theme: ThemeProvider?) : BorderRadius(name, cssValueText, theme), Serializable {

    /**
     * The text goes to parseCompletely with no extra steps, so whatever that returns, null
     * included, is the result.
     */
    override fun parse(cssValueText: String): Cornering? {
        return parseCompletely(cssValueText)
    }

    companion object {

        private val POOL = ConcurrentHashMap<String, PressBorderRadius>(64)

        @JvmStatic
        fun obtainParser(): ParserBase<*> {
            return ParserFactory.holder.instance
        }
    }

    private class ParserFactory : ParserBase<PressBorderRadius>() {

        companion object holder {
            var instance = ParserFactory()
        }
    }
}
