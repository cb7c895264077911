package upload3

/**
 * Authorisation of a business that has no registered module: its secret, token and auth token.
 */
data class ModuleAuthInfo(
    val secret: String?,
    val token: String?,
    val authToken: String?
)
