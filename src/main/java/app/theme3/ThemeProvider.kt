/*
 * Supplies the text mode, dark flag and version through one provider held in the companion.
 */
package app.theme3

import com.velreren.qyui.component.attr.QYCTextMode

interface ThemeProvider {
    fun getTextMode(): QYCTextMode
    fun isDark(): Boolean
    fun getVersion(): Int

    companion object ThemeProviderHolder {

        private var provider: ThemeProvider? = null

        /**
         * Creates the default provider on first call and returns that same one afterwards; it
         * reports LIGHT text, not dark, and version 2.
         */
        fun getProvider(): ThemeProvider {
            if (provider == null) {
                provider = DefaultThemeProvider()
            }
            return provider as ThemeProvider
        }

        private class DefaultThemeProvider: ThemeProvider {
            override fun getTextMode() = QYCTextMode.LIGHT

            override fun isDark() = false

            override fun getVersion() = 2

        }

    }
}
