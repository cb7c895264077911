package style

/**
 * Context a theme's styles come from. Theme.getCurrentThemeContext is its only user and returns
 * none, so no member is read.
 */
interface StyleSource
