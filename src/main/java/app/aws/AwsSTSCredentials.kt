package app.aws

/**
 * AWS STS临时凭证
 */
data class AwsSTSCredentials(
    var accessKeyId: String,
    var secretAccessKey: String,
    var sessionToken: String,
    /**
     * accessKeyId过期时间
     */
    var expireTime: Long
)
