/*
 * Holds the four corner sizes of a rounded rectangle. It derives an eight-float radii array of x/y
 * pairs ordered top-left, top-right, bottom-right, bottom-left, the layout Android corner-radii
 * arrays use. Each corner gets the same x and y value. radius is set only when all four sizes are
 * equal, which is what isCornersIdentical reports. Equality and hashing use only the four Sizing
 * objects.
 */
package com.velreren.qyui.style.unit

import java.io.Serializable
import java.util.Arrays

class Cornering : Serializable {

    // 统一的圆角，此时mTopLeft、mTopRight、mBottomLeft、mBottomRight的size一样大
    var radius: Float? = null
        private set

    // 各个角的圆角，此时mTopLeft、mTopRight、mBottomLeft、mBottomRight的size可能不一样大
    var radii: FloatArray? = null
        private set

    private var mTopLeft: Sizing
    private var mTopRight: Sizing

    private var mBottomRight: Sizing
    private var mBottomLeft: Sizing
    /**
     * Stays UNSUPPORT unless the single-radius constructor supplies the shared corner.
     */
    private var mCorner: Sizing = Sizing.UNSUPPORT

    constructor(
        topLeft: Sizing,
        topRight: Sizing,
        bottomRight: Sizing,
        bottomLeft: Sizing
    ) {
        mTopLeft = topLeft
        mTopRight = topRight
        mBottomRight = bottomRight
        mBottomLeft = bottomLeft
        // For sizes 4, 4, 8, 8 this yields radii [4, 4, 4, 4, 8, 8, 8, 8], and radius stays null.
        radii = FloatArray(8)
        // x/y的corner的size是一样的
        radii!![TL_Y] = topLeft.size
        radii!![TL_X] = radii!![TL_Y]
        radii!![TR_Y] = topRight.size
        radii!![TR_X] = radii!![TR_Y]
        radii!![BR_Y] = bottomRight.size
        radii!![BR_X] = radii!![BR_Y]
        radii!![BL_Y] = bottomLeft.size
        radii!![BL_X] = radii!![BL_Y]
        // An exact float comparison; four equal sizes such as 6 set radius to 6, so this
        // constructor can also produce identical corners.
        if (radii != null && radii!![TL_X] == radii!![TR_X] && radii!![BR_X] == radii!![TL_X] && radii!![BL_X] == radii!![TL_X]) {
            radius = radii!![TL_X]
        }
    }

    constructor(radius: Sizing) {
        this.radius = radius.size
        radii = FloatArray(8)
        // Every x and y slot receives the one shared size.
        Arrays.fill(radii, this.radius!!)

        mTopLeft = radius
        mTopRight = radius
        mBottomRight = radius
        mBottomLeft = radius
        mCorner = radius
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Requires the exact runtime class, then compares the four corners in order.
        if (other == null || Cornering::class.java != other.javaClass) {
            return false
        }
        val cornering: Cornering = other as Cornering
        if (mTopLeft !=cornering.mTopLeft) {
            return false
        }
        if (mTopRight !=cornering.mTopRight) {
            return false
        }
        if (mBottomRight !=cornering.mBottomRight) {
            return false
        }
        return if (mBottomLeft ==cornering.mBottomLeft) {
            true
        } else false
    }

    /**
     * The float size is truncated toward zero, so 3.7 returns 3.
     */
    fun getBottomLeft(): Int {
        return mBottomLeft.size.toInt()
    }

    fun getBottomRight(): Int {
        return mBottomRight.size.toInt()
    }

    fun getTopLeft(): Int {
        return mTopLeft.size.toInt()
    }

    fun getTopRight(): Int {
        return mTopRight.size.toInt()
    }

    override fun hashCode(): Int {
        var result: Int = mTopLeft.hashCode()
        result = 31 * result + mTopRight.hashCode()
        result = 31 * result + mBottomRight.hashCode()
        result = 31 * result + mBottomLeft.hashCode()
        return result
    }

    fun isCornersIdentical(): Boolean {
        return radius != null
    }

    /**
     * Both constructors assign radii, so this is true for every constructed instance.
     */
    val isValid: Boolean
        get() = radii != null || radius != null

    companion object {
        private const val serialVersionUID = 0x1L
        /**
         * Indices into radii; each corner occupies an x slot followed by its y slot.
         */
        private const val TL_X = 0
        private const val TL_Y = 1
        private const val TR_X = 2
        private const val TR_Y = 3
        private const val BR_X = 4
        private const val BR_Y = 5
        private const val BL_X = 6
        private const val BL_Y = 7
    }
}
