/*
 * Names the upload destination: a bucket and its endpoint.
 */
package app.upload.ali

data class AliTargetBucket(
    val endPoint: String,
    val bucketName: String
)
