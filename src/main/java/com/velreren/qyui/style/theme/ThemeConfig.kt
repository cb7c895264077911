package com.velreren.qyui.style.theme

import com.velreren.qyui.style.provider.StyleProvider

/**
 * A css theme as the style parser sees it: its name and version, the provider that resolves
 * "$name" references in its values, and whether parsed styles may be cached.
 */
class ThemeConfig(
    private val name: String?,
    private val version: String?,
    private val provider: StyleProvider?,
    val isOpenAttributeCache: Boolean = true
) {
    fun name(): String? = name

    fun version(): String? = version

    fun provider(): StyleProvider? = provider

    override fun toString(): String {
        return "ThemeConfig(name=$name, version=$version)"
    }
}
