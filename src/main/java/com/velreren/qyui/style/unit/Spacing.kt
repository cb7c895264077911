/*
 * Holds four per-side Sizing values, each starting as Sizing.UNSUPPORT, and exposes them as
 * integer offsets by truncating each side's adapted size. Equality and hashing follow Sizing
 * equality, so sides compare by unit and original number rather than by adapted size.
 */
package com.velreren.qyui.style.unit

import java.io.Serializable

class Spacing : Serializable {
    var sizeLeft: Sizing? = Sizing.UNSUPPORT
    var sizeTop: Sizing? = Sizing.UNSUPPORT
    var sizeRight: Sizing? = Sizing.UNSUPPORT
    var sizeBottom: Sizing? = Sizing.UNSUPPORT

    /**
     * Truncates toward zero, e.g. a size of 12.7 gives 12; a side set to null makes this getter
     * throw.
     */
    val left: Int
        get() = sizeLeft!!.size.toInt()
    val top: Int
        get() = sizeTop!!.size.toInt()
    val right: Int
        get() = sizeRight!!.size.toInt()
    val bottom: Int
        get() = sizeBottom!!.size.toInt()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Spacing
        if (sizeLeft != other.sizeLeft) return false
        if (sizeTop != other.sizeTop) return false
        if (sizeRight != other.sizeRight) return false
        if (sizeBottom != other.sizeBottom) return false
        return true
    }

    override fun hashCode(): Int {
        // A null side contributes 0, so null sides do not break hashing even though the int
        // getters would throw.
        var result = sizeLeft?.hashCode() ?: 0
        result = 31 * result + (sizeTop?.hashCode() ?: 0)
        result = 31 * result + (sizeRight?.hashCode() ?: 0)
        result = 31 * result + (sizeBottom?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Spacing(" +
                "sizeLeft=" + sizeLeft +
                ", sizeTop=" + sizeTop +
                ", sizeRight=" + sizeRight +
                ", sizeBottom=" + sizeBottom +
                ')'
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}
