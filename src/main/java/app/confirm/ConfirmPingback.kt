/*
 * Holds the statistics, block and rseat values for the confirm pingback.
 */
package app.confirm

import com.velreren.video.child.pingback.BabelStatics

data class ConfirmPingback(
    val babelStatics: BabelStatics?,
    val block: String,
    val rseat: String
)
