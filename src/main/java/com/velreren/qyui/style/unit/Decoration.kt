package com.velreren.qyui.style.unit

/**
 * A line drawn with text, as set by the "text-decoration" css property.
 */
enum class Decoration {
    NONE,
    UNDERLINE,
    OVERLINE,
    THROUGHLINE
}
