package theme2

import app.model.StyleCache

/**
 * Private constructor and no factory, so no instance can be created here.
 */
class ThemeInitializer private constructor() {
    fun getStyleCache(): StyleCache {
        // Always throws NullPointerException.
        throw NullPointerException()
    }

    /**
     * Hook run whenever a ThemeManager is asked for. No initializer instance can be made, so it is
     * never reached and does nothing.
     */
    fun onThemeRequested() {
    }


    companion object
}
