/*
 * Immutable settings holding a delay, a description text and three more integer values.
 */
package player.rate

data class SolveViaOptConfig(
    val delayTime: Int,
    val descTxt: String,
    val nDays: Int,
    val xTimes: Int,
    val yDays: Int
)
