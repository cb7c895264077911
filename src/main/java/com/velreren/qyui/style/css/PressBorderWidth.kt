/*
 * Defines the pressed-state border width as a BorderWidth subtype that adds no parsing of its own,
 * so values are read as BorderWidth reads them. obtainParser returns the one ParserFactory held in
 * the nested companion.
 */
package com.velreren.qyui.style.css

import com.velreren.qyui.style.parser.StyleParser as ParserBase
import theme.ThemeProvider
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

//按压态边框
class PressBorderWidth(name: String, cssValueText: String, theme: ThemeProvider?) : BorderWidth(name, cssValueText, theme), Serializable {

    companion object {

        /**
         * Pins the serialized form's version, so stored instances stay readable while the class
         * shape holds.
         */
        private const val serialVersionUID = 1L

        private var POOL = ConcurrentHashMap<String, PressBorderWidth>(32)

        @JvmStatic
        fun obtainParser(): ParserBase<*> {
            return ParserFactory.holder.instance
        }
    }

    private class ParserFactory : ParserBase<PressBorderWidth>() {

        companion object holder {
            var instance = ParserFactory()
        }
    }
}
