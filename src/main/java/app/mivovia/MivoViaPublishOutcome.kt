/*
 * Result passed to the publish callback: a success flag and an optional message.
 */
package app.mivovia

data class MivoViaPublishOutcome(
    val isSuccess: Boolean,
    val message: String?,
)
