package com.velreren.qyui.style.unit

/**
 * How a border line is drawn. UNKNOWN marks a style that could not be read.
 */
enum class Line {
    SOLID,
    DOTTED,
    DASHED,
    UNKNOWN
}
