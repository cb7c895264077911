/*
 * Value holder pairing a mode string with a time string, compared by content.
 */
package player.rate

data class RateSolveViaMode(
    val mode: String,
    val time: String
)
