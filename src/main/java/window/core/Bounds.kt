/*
 * An immutable rectangle of four edge coordinates, convertible to and from an Android Rect,
 * compared and hashed by value.
 */
package window.core

import android.graphics.Rect

/**
 * Rectangle bounds given by the left, top, right and bottom edge coordinates.
 */
class Bounds(private val left: Int, private val top: Int, private val right: Int, private val bottom: Int) {

    constructor(rect: Rect) : this(rect.left, rect.top, rect.right, rect.bottom)

    fun toRect(): Rect {
        return Rect(left, top, right, bottom)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing classes exactly means that an instance of a subclass never equals a plain
        // Bounds.
        if (javaClass != other?.javaClass) return false
        // Types are same
        other as Bounds
        if (left != other.left) return false
        if (top != other.top) return false
        if (right != other.right) return false
        if (bottom != other.bottom) return false

        return true
    }

    override fun hashCode(): Int {
        // Edges are folded in with factor 31; for example, (0,0,1,1) gives 0, 0, 1, then 32.
        var result = left
        result = 31 * result + top
        result = 31 * result + right
        result = 31 * result + bottom
        return result
    }

    override fun toString(): String {
        // For example, this prints "Bounds { [0,0,1,1] }".
        return this.javaClass.simpleName + " { [" + left + "," + top + "," + right + "," + bottom + "] }"
    }
}
