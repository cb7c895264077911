package com.velreren.qyui.style.parser

import com.velreren.qyui.style.AbsStyle
import com.velreren.qyui.style.StyleSet
import theme.ThemeProvider
import java.lang.reflect.Constructor
import java.lang.reflect.ParameterizedType
import java.util.concurrent.ConcurrentHashMap

/**
 * Shared parser of one css style type. Each style class holds a single subclass instance
 * (`XxxStyle.obtainParser()`), declared as `StyleParser<XxxStyle>()` with no body; the style type
 * is read from that type argument and built through its (name, cssValueText, themeProvider)
 * constructor. Parsed styles that do not refer to a theme value are pooled per parser, so equal
 * property text yields the same instance.
 */
abstract class StyleParser<T : AbsStyle<*>?> {

    private val pool = ConcurrentHashMap<String, AbsStyle<*>>(POOL_SIZE)

    @Volatile
    private var constructor: Constructor<*>? = null

    /**
     * Builds the style for [key] with the value [propertyText]. The provider resolves "$name"
     * references; the style set is the owner of the property and may be null (parseValue path).
     */
    open fun parse(styleSet: StyleSet?, provider: ThemeProvider?, key: String, propertyText: String): T? {
        val cacheable = !propertyText.trim().startsWith(REF_PREFIX)
        val poolKey = key + SEPARATOR + propertyText
        if (cacheable) {
            @Suppress("UNCHECKED_CAST")
            pool[poolKey]?.let { return it as T }
        }
        val style = create(key, propertyText, provider) ?: return null
        // Only a valid style is pooled; an invalid one is handed back for the caller to report.
        if (cacheable && style.valid() && pool.size < POOL_SIZE) {
            pool.putIfAbsent(poolKey, style)
        }
        return style
    }

    @Suppress("UNCHECKED_CAST")
    protected open fun create(key: String, propertyText: String, provider: ThemeProvider?): T? {
        return styleConstructor().newInstance(key, propertyText, provider) as T?
    }

    private fun styleConstructor(): Constructor<*> {
        constructor?.let { return it }
        val styleClass = styleClass()
        val found = styleClass.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            ThemeProvider::class.java
        )
        found.isAccessible = true
        constructor = found
        return found
    }

    private fun styleClass(): Class<*> {
        var type: Class<*> = javaClass
        while (type.superclass != null) {
            val generic = type.genericSuperclass
            if (generic is ParameterizedType && generic.rawType == StyleParser::class.java) {
                val arg = generic.actualTypeArguments[0]
                if (arg is Class<*>) {
                    return arg
                }
                if (arg is ParameterizedType) {
                    return arg.rawType as Class<*>
                }
            }
            type = type.superclass
        }
        throw IllegalStateException("style type of parser $javaClass is not declared")
    }

    companion object {
        private const val POOL_SIZE = 256
        private const val REF_PREFIX = "\$"
        private const val SEPARATOR = '\u0001'
    }
}
