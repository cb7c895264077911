/*
 * Holds the bytes read for the inclusive file range start..end, with a hex digest of those bytes
 * and value-based equality.
 */
package slicer

import logupload.CryptoUtil

class FileSliceByteArray(val bytes: ByteArray, val start: Long, val end: Long) {

    fun getDigest(): String {
        // An empty slice yields an empty string instead of being hashed.
        if (bytes.isEmpty()) {
            return ""
        }
        return CryptoUtil.toHex(CryptoUtil.md5(bytes))
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FileSliceByteArray

        // contentEquals compares array contents, because == on arrays only checks identity;
        // hashCode uses contentHashCode to match.
        if (!bytes.contentEquals(other.bytes)) return false
        if (start != other.start) return false
        if (end != other.end) return false

        return true
    }

    override fun hashCode(): Int {
        var result = bytes.contentHashCode()
        result = 31 * result + start.hashCode()
        result = 31 * result + end.hashCode()
        return result
    }

    override fun toString(): String {
        return "FileSliceByteArray(bytes=${bytes.contentToString()}, start=$start, end=$end)"
    }
}
