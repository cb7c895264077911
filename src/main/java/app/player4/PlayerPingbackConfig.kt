/*
 * Immutable holder for two nullable full-page strings: common and vertical.
 */
package app.player4

data class PlayerPingbackConfig(
    val commonFullPage: String?,
    val verticalFullPage: String?
)
