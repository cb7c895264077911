/*
 * Holds temporary access credentials as an immutable value: key id, secret key, session token and
 * a private expiry time. equals and hashCode both cover all four fields, so instances that differ
 * only in expiry are unequal. Equal instances therefore also hash alike.
 */
package bos.upload

class BosCredentials(
    val accessKeyId: String, val secretAccessKey: String,
    val sessionToken: String, private val expireTime: Long
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BosCredentials) return false

        if (accessKeyId != other.accessKeyId) return false
        if (secretAccessKey != other.secretAccessKey) return false
        if (sessionToken != other.sessionToken) return false
        if (expireTime != other.expireTime) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the fields in declaration order with multiplier 31, the same order equals compares
        // them.
        var result = accessKeyId.hashCode()
        result = 31 * result + secretAccessKey.hashCode()
        result = 31 * result + sessionToken.hashCode()
        result = 31 * result + expireTime.hashCode()
        return result
    }

    override fun toString(): String {
        return "BosSTSCredentials(accessKeyId=$accessKeyId, secretAccessKey=$secretAccessKey, sessionToken=$sessionToken, expireTime=$expireTime)"
    }
}
