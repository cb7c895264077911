/*
 * Immutable record of enabled state, mock maps, an optional error and a directory path.
 */
package apimock

data class ApiMockSnapshot(
    val enabled: Boolean,
    val maps: List<ApiMockMap>,
    val error: String?,
    val dir: String
)
