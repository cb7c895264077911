/*
 * Pairs STS temporary credentials with the target bucket for an upload; either may be null.
 */
package app.aws

data class AwsUploadParams(
    /**
     * STS临时凭证
     */
    var awsCredentials: AwsSTSCredentials?,
    /**
     * aws目标bucket
     */
    var targetBucket: AwsTargetBucket?,
)
