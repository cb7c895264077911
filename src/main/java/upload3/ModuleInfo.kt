package upload3

/**
 * Credentials of one uploading module (business), registered with EnvConfig under its app key.
 */
data class ModuleInfo(
    val accessKey: String?,
    val secret: String?,
    val token: String?
)
