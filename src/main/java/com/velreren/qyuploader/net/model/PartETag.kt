/*
 * Pairs a part number with its eTag and overrides equality, hashing and text so only exact
 * PartETag instances compare equal.
 */
package com.velreren.qyuploader.net.model

import app.serialization.FieldName

data class PartETag(
    @FieldName("partNumber")
    var partNumber: Int = 0,
    @FieldName("eTag")
    var eTag: String = ""
) {
    // Equality requires the exact same class, not a subclass
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false
        if (PartETag::class.java != other.javaClass) return false
        other as PartETag
        if (eTag != other.eTag) return false
        return partNumber == other.partNumber
    }

    override fun hashCode(): Int {
        // Hash starts at 1 and folds eTag then partNumber by 31; with eTag hash h and part 2 it
        // yields 31*(31+h)+2 = 963+31h.
        var result = 1
        result = 31 * result + eTag.hashCode()
        result = 31 * result + partNumber
        return result
    }

    override fun toString(): String {
        return "PartETag [partNumber=$partNumber, eTag=$eTag]"
    }
}
