/*
 * Represents the pressed-state color as a Color subtype with unchanged parsing. Callers get the
 * shared ParserFactory instance from obtainParser rather than building one.
 */
package com.velreren.qyui.style.css

import com.velreren.qyui.style.parser.StyleParser as ParserBase
import theme.ThemeProvider
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

class PressedColor(name: String, cssValueText: String, theme: ThemeProvider?) : Color(name, cssValueText, theme), Serializable {

    companion object {
        private const val serialVersionUID = 1L
        private val POOL = ConcurrentHashMap<String, PressedColor>(32)

        @JvmStatic
        fun obtainParser(): ParserBase<*> {
            // Returns the companion's var instance, so reassigning it changes what each later call
            // gets.
            return ParserFactory.holder.instance
        }
    }

    private class ParserFactory : ParserBase<PressedColor>() {

        companion object holder {
            var instance = ParserFactory()
        }
    }
}
