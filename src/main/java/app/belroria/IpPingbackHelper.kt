/*
 * Builds role-specific pingback ids by prefixing a role id, and sends pingbacks whose seat is the
 * given page value. sendPage sends a block pingback; sendPageWithReset clones the statics with
 * block and reset, sets index 1 and sends it as a random event.
 */
package app.belroria

import com.velreren.video.child.pingback.BabelStatics
import app.pingback3.PingbackHelper

object IpPingbackHelper {
    fun otherIp(roleId: String): String {
        return "otherIP_$roleId"
    }

    fun concatPrefix(prefix: String, roleId: String): String {
        return prefix + roleId
    }

    private fun join(prefix: String, roleId: String): String {
        return prefix + roleId
    }

    fun interactionId(roleId: String): String {
        // For role id "42" this returns "IP_interaction_42".
        return join("IP_interaction_", roleId)
    }

    fun phonecallId(roleId: String): String {
        return join("IP_phonecall_", roleId)
    }

    fun profileId(roleId: String): String {
        return join("IP_profile_", roleId)
    }

    fun sendPage(rpage: String, block: String) {
        PingbackHelper.sendBlock(createStatics(rpage), block)
    }

    fun sendPageWithReset(rpage: String, block: String, reset: String) {
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(createStatics(rpage), block, reset).setIndex(1)
        )
    }

    private fun createStatics(rpage: String): BabelStatics {
        val statics = BabelStatics()
        // The rpage argument becomes the rseat of fresh statics; no other field is set.
        statics.setRseat(rpage)
        return statics
    }
}
