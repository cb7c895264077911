/*
 * Lets an implementer name its PushType, so the helper can forward an action and a message to
 * PushBroadcast.send tagged with that type.
 */
package app.push

import android.content.Context

import com.iqiyi.pushservice.PushType

import broadcast.PushBroadcast

interface PushTypeProvider {

    object PushTypeSenderHelper {
        fun sendPushMessage(
            provider: PushTypeProvider,
            context: Context?,
            action: String?,
            msg: String?
        ) {
            PushBroadcast.send(context, action, msg, provider.getPushType())
        }
    }

    fun getPushType(): PushType
}
