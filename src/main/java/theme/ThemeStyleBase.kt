/*
 * Base theme style that stores an optional ShareTextSource token provider. Subclasses can override
 * getStyleValue, which returns null here, and isCanCache, which allows caching for every key by
 * default.
 */
package theme

import fontstyle.ShareTextSource

abstract class ThemeStyleBase : ThemeProvider {

    private var themeTokenProvider: ShareTextSource? = null

    open fun getStyleValue(styleKey: String): String? {
        return null
    }

    override fun getThemeTokenProvider(): ShareTextSource? {
        return themeTokenProvider
    }

    open fun isCanCache(styleKey: String): Boolean {
        return true
    }

    open fun setThemeTokenProvide(themeTokenProvider: ShareTextSource?) {
        this.themeTokenProvider = themeTokenProvider
    }
}
