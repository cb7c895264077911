/*
 * Names an upload destination as an endpoint plus a bucket name, compared by value. Both strings
 * feed equals and hashCode, so identical pairs behave as one key in sets and maps.
 */
package bos.upload

class BosTargetBucket(val endPoint: String, val bucketName: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BosTargetBucket) return false

        if (endPoint != other.endPoint) return false
        if (bucketName != other.bucketName) return false

        return true
    }

    override fun hashCode(): Int {
        var result = endPoint.hashCode()
        result = 31 * result + bucketName.hashCode()
        return result
    }

    override fun toString(): String {
        return "BosTargetBucket(endPoint=$endPoint, bucketName=$bucketName)"
    }
}
