/*
 * Defines the contract for loading named typefaces, plus a companion registry that lazily installs
 * a default provider backed by FontCache. The registry also caches a default typeface at the
 * weight ComponentConfig reports. FontSizeUtils.getTypeface reads both from this registry.
 */
package com.velreren.qyui.component.font

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import com.velreren.qyui.component.ComponentConfig
import fontcache.FontCache

interface IControlFontFamilyProvider {
    fun loadTypeface(context: Context, fontName: String?): Typeface?

    fun getTypefaceWeight(): Int

    companion object TypefaceProviderRegistry {
        private var provider: IControlFontFamilyProvider? = null
        private var cachedBoldTypeface: Typeface? = null

        /**
         * The first call stores a DefaultTypefaceProvider, so later calls return that same
         * instance.
         */
        fun getProvider(): IControlFontFamilyProvider {
            val current = provider ?: DefaultTypefaceProvider()
            provider = current
            return current
        }

        // Default typeface at the configured weight, only available from API 28.
        fun getBoldTypeface(): Typeface? {
            cachedBoldTypeface?.let { return it }
            val fontSize = ComponentConfig.getInstance().getFontSize()
            // A null result is never cached, so the check runs again on each call until API 28 or
            // higher has a positive weight configured.
            return if (Build.VERSION.SDK_INT >= 28 && fontSize > 0) {
                Typeface.create(Typeface.DEFAULT, fontSize, false).also {
                    cachedBoldTypeface = it
                }
            } else {
                null
            }
        }

        private class DefaultTypefaceProvider : IControlFontFamilyProvider {
            override fun loadTypeface(context: Context, fontName: String?): Typeface? {
                return FontCache.loadTypeface(context, fontName ?: "")
            }

            override fun getTypefaceWeight(): Int {
                return 0
            }
        }
    }
}
