package app.upload.ali

/**
 * 阿里云上传参数
 */
data class AliUploadParams(
    val aliCredentials: AliSTSCredentials?,
    val targetBucket: AliTargetBucket?
)
