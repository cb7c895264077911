/*
 * Holds a font size parsed by Sizing.obtain with its second argument set to true, together with a
 * font size level and an originalSize value that takes part in equality. initStyle is deferred:
 * calls before the init block do nothing, and the init block then runs it once. Sizes of zero or
 * more are valid.
 */
package com.velreren.qyui.style.css

import com.velreren.qyui.style.AbsStyle
import com.velreren.qyui.style.font.CssFontSizeLevelManager
import com.velreren.qyui.style.unit.Sizing
import com.velreren.qyui.style.parser.StyleParser as BizWhitelist
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import theme.ThemeProvider

class FontSize(name: String, cssValueText: String, themeProvider: ThemeProvider?, private val fontLevel:CssFontSizeLevelManager.FontSizeLevel): AbsStyle<Sizing>(name, cssValueText, themeProvider), Serializable {

    var originalSize = 0

    // initStyle is skipped until construction has finished
    private var isFinishInit: Boolean = false

    /**
     * Equal only when AbsStyle's equality holds and originalSize matches. hashCode mixes the same
     * two parts, so equal objects hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other == null || javaClass != other.javaClass) {
            return false
        }

        if (!super.equals(other)) {
            return false
        }

        val fontSize = other as FontSize

        return originalSize == fontSize.originalSize
    }
    override fun hashCode(): Int {
        var result = super.hashCode()
        // For example, a super hash of 10 and an originalSize of 12 give 31 * 10 + 12 = 322.
        result = 31 * result + originalSize
        return result
    }

    fun getSize():Float{
        return this.attribute.size
    }

    override fun valid(): Boolean {
        return this.attribute.size>=0
    }

    override fun parse(cssValueText: String): Sizing {
        return  Sizing.obtain(cssValueText,true)
    }


    private class FontSizeParser : BizWhitelist<FontSize>() {

        companion object {

            var instance = FontSizeParser()
                private set

        }
    }

    override fun initStyle() {
        // Returns early for any call made before the init block sets the flag, when this class's
        // own fields may not be assigned yet.
        if (!isFinishInit) {
            return
        }
        super.initStyle()
    }

    companion object {

        private const val serialVersionUID: Long = 1L
        private var FONTSIZEPOOL = ConcurrentHashMap<String, FontSize>(32)

        @JvmStatic
        fun obtainParser(): BizWhitelist<*> {
            return FontSizeParser.instance
        }

    }

    /**
     * Must stay below the isFinishInit initializer. Kotlin runs initializers and init blocks in
     * source order, so an initializer placed after this block would reset the flag to false and
     * block every later initStyle call.
     */
    init {
        if (!isFinishInit) {
            isFinishInit = true
            initStyle()
        }
    }

}
