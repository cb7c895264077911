package com.velreren.qyui.style.unit

/**
 * Where content sits inside its box, as set by the "align" css property.
 */
enum class Aligning {
    CENTER,
    LEFT,
    RIGHT,
    TOP,
    BOTTOM
}
