package app.aws

/**
 * aws目标bucket
 */
data class AwsTargetBucket(
    var endPoint: String,
    var bucketName: String
)
