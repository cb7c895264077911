/*
 * Holds mutable environment values, such as context, device identifiers, cookie and log directory,
 * in one data class.
 */
package upload3

import android.content.Context

data class EnvInfo(
    var appContext: Context,
    var ptid: String,
    var agentType: String,
    var p1: String,
    var deviceId: String,
    var fingerprint: String,
    var channelKey: String,
    var authcookie: String,
    var logStoreDir: String,
    var deviceModel: String
)
