/*
 * Holds an integer error code and an optional message; the empty companion object lets companion
 * extension functions be declared on LoadError.
 */
package app.data

/**
 * 加载错误
 */
data class LoadError(
    val code: Int,
    val message: String?,
) {
    companion object
}
