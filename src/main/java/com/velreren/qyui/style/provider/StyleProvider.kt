/*
 * Holds named styles in a thread-safe map and resolves a style key first against that map and
 * then, if a parent provider is set, against the parent. putStyle overwrites any style already
 * stored under the same key.
 */
package com.velreren.qyui.style.provider

import keep.KeepAnnotation
import com.velreren.qyui.style.AbsStyle
import app.image5.Logger2
import theme.ThemeHelper
import theme.ThemeProvider
import theme.ThemeStyleBase
import java.util.concurrent.ConcurrentHashMap

@KeepAnnotation
open class StyleProvider(
    private val providerName: String,
) : ThemeStyleBase() {

    override fun getName(): String = providerName

    companion object {
        const val TAG = "StyleProvider"
    }

    /**
     * Shared by putStyle and both getStyle overloads. ConcurrentHashMap rejects null keys and
     * values, and a later put under an existing key replaces the earlier style.
     */
    private val mStylePool = ConcurrentHashMap<String, AbsStyle<*>>()
    var parentStyleProvider: ThemeProvider? = null


    fun checkInit() {
        Logger2.debug(TAG, providerName, "  ", mStylePool.size)
    }

    /**
     * A local hit wins even when the parent also holds the key. A local miss with no parent
     * returns null.
     */
    override fun getStyle(styleKey: String): AbsStyle<*>? {
        // 如果没有父style provider，不查询父provider， 降低耗时
        return getStyle(styleKey, true)
            ?: parentStyleProvider?.getStyle(styleKey)
    }

    override fun getStyleValue(styleKey: String): String? {
        return null
    }

    open fun putStyle(
        styleKey: String,
        style: AbsStyle<*>
    ) {
        mStylePool[styleKey] = style
    }

    /**
     * Reads only this provider's pool and never consults parentStyleProvider, so it returns null
     * when the key was never put here.
     */
    fun getStyle(styleKey: String, useCache: Boolean): AbsStyle<*>? {
        var style: AbsStyle<*>? = null
        mStylePool[styleKey]?.let {
            style = it
        }
        return style
    }

    internal fun getStyleProviderContext(): ThemeHelper? = null

    internal fun setStyleProviderContext(styleProvideContext: ThemeHelper?) {
    }


    override fun toString(): String {
        return "StyleProvider(name='${providerName}', size=${mStylePool.size},context=${getStyleProviderContext()})"
    }

}
