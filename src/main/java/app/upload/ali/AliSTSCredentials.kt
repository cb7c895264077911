/*
 * Holds one set of STS credentials: key pair, session token and expiry time.
 */
package app.upload.ali

data class AliSTSCredentials(
    val accessKeyId: String,
    val secretAccessKey: String,
    val sessionToken: String,
    val expireTime: Long
)
