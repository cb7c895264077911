package app.publishentry

import android.graphics.Rect

/**
 * How much of a decoded entry icon is trimmed away, as fractions of its width and height taken
 * off each edge. For example, left 0.1 on a 200 px wide image starts the crop at x = 20.
 */
data class IconCrop(
    val left: Float = 0f,
    val top: Float = 0f,
    val right: Float = 0f,
    val bottom: Float = 0f,
) {
    /**
     * The part of a width x height image that is kept; empty when the trims meet or cross.
     */
    fun computeCropRect(width: Int, height: Int): Rect {
        val l = (width * left).toInt().coerceIn(0, width)
        val t = (height * top).toInt().coerceIn(0, height)
        val r = (width - (width * right).toInt()).coerceIn(l, width)
        val b = (height - (height * bottom).toInt()).coerceIn(t, height)
        return Rect(l, t, r, b)
    }
}
