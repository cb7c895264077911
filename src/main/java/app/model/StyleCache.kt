package app.model

/**
 * Cache of parsed styles handed out by a theme initializer. Its only caller,
 * ThemeInitializer.getStyleCache, never returns one, so no member is read.
 */
class StyleCache
