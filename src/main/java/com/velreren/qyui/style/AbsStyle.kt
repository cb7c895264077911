/*
 * Base for one CSS property whose value text is parsed into a typed attribute. Construction calls
 * initStyle, which hands plain text to the subclass's parse and text containing "$" to parseRef.
 * parseRef first asks the provider's themeTokenProvider for replacement text, and otherwise reuses
 * the attribute of a style that the provider returns under that name. onChange swaps in a new
 * ThemeProvider and re-resolves only reference values. attribute is the non-null accessor, so
 * callers check valid() before reading it.
 */
package com.velreren.qyui.style

import android.text.TextUtils
import fontstyle.StyleConfig.FontStyleKey
import keep.KeepAnnotation
import theme.ThemeProvider
import java.io.Serializable

abstract class AbsStyle<T>(var mCssPropertyName: String, private var mCssPropertyValueText: String, private var mStyleProvider: ThemeProvider?) : Serializable {
    /**
     * Stays null when the value text is empty or when parse or reference resolution yields
     * nothing.
     */
    private var attributeInternal: T? = null
    var tag: Any? = null

    private val fontSize = "font-size"

    /**
     * parse runs from this base constructor, before any subclass property initializers, so
     * subclass fields are not yet set while it runs.
     */
    init {
        initStyle()
    }

    private val exceptionLabel: String
        get() = "name:$mCssPropertyName cannot get value:$mCssPropertyValueText from provider:$mStyleProvider"

    private fun setAttribute(mAttribute: T?) {
        attributeInternal = mAttribute
    }

    /**
     * Compares the runtime class, the property name and the parsed attribute; the raw value text
     * is not compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val absStyle = other as AbsStyle<*>
        return if (mCssPropertyName != absStyle.mCssPropertyName) {
            false
        } else attributeInternal == absStyle.attributeInternal
    }

    protected abstract fun parse(cssValueText: String): T?

    open fun getAbsStyleByRef(refAttribute: String): AbsStyle<*>? {
        return mStyleProvider?.getStyle(refAttribute.trim())
    }

    /**
     * Throws NullPointerException when nothing was parsed.
     */
    val attribute: T
        get() = attributeInternal!!

    open val cssName: String
        get() = mCssPropertyName

    /**
     * Reads attribute, so it requires a parsed value.
     */
    override fun hashCode(): Int {
        var result = mCssPropertyName.hashCode()
        result = 31 * result + attribute!!.hashCode()
        result = 31 * result + mCssPropertyValueText.hashCode()
        return result
    }

    /**
     * Empty text leaves the attribute null. Reference text goes to parseRef as is, while plain
     * text is trimmed first, e.g. " center " becomes "center".
     */
    open fun initStyle() {
        if (!TextUtils.isEmpty(mCssPropertyValueText)) {
            attributeInternal = if (isRefText(mCssPropertyValueText)) {
                parseRef(mCssPropertyValueText)
            } else {
                parse(mCssPropertyValueText.trim())
            }
        }
    }

    val isRefCss: Boolean
        get() {
            if (TextUtils.isEmpty(mCssPropertyValueText)) {
                return false
            }
            return isRefText(mCssPropertyValueText)
        }

    /**
     * Anything other than a ThemeProvider, including null, makes the cast throw.
     */
    open fun onChange(o: Any?) {
        onChange(o as ThemeProvider)
    }

    open fun parseRef(valueName: String): T? {
        return parseRef(valueName, mStyleProvider)
    }

    override fun toString(): String {
        return "AbsStyle{" +
                "name='" + mCssPropertyName + '\'' +
                ", mAttribute=" + attributeInternal +
                ", mCssValueText='" + mCssPropertyValueText + '\'' +
                '}'
    }

    open fun valid(): Boolean {
        return attributeInternal !== null
    }

    /**
     * Switches to the given style provider and re-resolves a reference value against it.
     */
    open fun onChange(t: ThemeProvider) {
        // The provider is replaced even for plain values, so later getAbsStyleByRef lookups use
        // the new one.
        mStyleProvider = t
        if (isRefText(mCssPropertyValueText)) {
            attributeInternal = parseRef(mCssPropertyValueText, t)
        }
    }

    /**
     * The token key carries the current mStyleProvider's name. The fallback lookup also goes
     * through mStyleProvider, not con1; onChange assigns it first, so both match there.
     */
    open fun parseRef(valueName: String, con1: ThemeProvider?): T? {
        val rProvider = con1?.themeTokenProvider
        val refText = if (con1 !== null && rProvider !== null) {
            rProvider.resolveText(FontStyleKey(null, valueName, null, mStyleProvider?.name))
        } else {
            null
        }
        if (!refText.isNullOrEmpty()) {
            return parse(refText)
        }
        // Fall back to a style registered under the reference name
        val style = getAbsStyleByRef(valueName)
        // A missing style gives null; a found style whose value was never parsed throws from
        // attribute.
        return style?.attribute as T
    }

    @KeepAnnotation
    class StyleParserException(s: String?) : IllegalArgumentException(s)
    companion object {
        private const val REF_PREFIX = "\$"
        private const val TAG = "AbsStyle"

        // Whether the css value refers to another style or theme token
        fun isRefText(cssValueText: String): Boolean {
            // A "$" anywhere counts, e.g. both "$primary" and "a$b".
            return cssValueText.contains(REF_PREFIX)
        }
    }
}
