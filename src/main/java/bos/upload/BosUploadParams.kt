/*
 * Pairs optional credentials with an optional target bucket as one value object. Either part may
 * be null. equals compares each part with null-aware equality, and hashCode counts a null part as
 * 0, so two instances with both parts null are equal.
 */
package bos.upload

class BosUploadParams(val bosCredentials: BosCredentials?, val targetBucket: BosTargetBucket?) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BosUploadParams) return false

        if (bosCredentials != other.bosCredentials) return false
        if (targetBucket != other.targetBucket) return false

        return true
    }

    override fun hashCode(): Int {
        var result = bosCredentials?.hashCode() ?: 0
        result = 31 * result + (targetBucket?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BosUploadParams(bosCredentials=$bosCredentials, targetBucket=$targetBucket)"
    }
}
