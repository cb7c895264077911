package theme2

import app.model.StyleCache

/**
 * Private constructor and no factory, so no instance can be created here.
 */
internal class ThemeInitializer private constructor() {
    fun getStyleCache(): StyleCache {
        // Always throws NullPointerException.
        throw NullPointerException()
    }


    companion object
}
