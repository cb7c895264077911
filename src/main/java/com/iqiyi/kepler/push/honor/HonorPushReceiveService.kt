/*
 * Receives data messages and tokens from the Honor push SDK. A data message with a non-blank
 * payload is forwarded with one of two action strings, chosen by its type field. Forwarding goes
 * through PushTypeProvider's sender helper, and this service is passed as the provider. A new
 * token is handed to HonorPushManager with the application context.
 */
package com.iqiyi.kepler.push.honor

import android.content.Context
import com.hihonor.push.sdk.HonorMessageService
import com.hihonor.push.sdk.HonorPushDataMsg
import com.iqiyi.pushservice.PushType
import app.push.honor.HonorPushManager
import app.push.PushTypeProvider
import push.log.PushLogger

class HonorPushReceiveService : HonorMessageService(), PushTypeProvider {

    private val tag: String = "HonorPushReceiveService"

    /**
     * Returned by getPushType. It is available to the sender helper because this service is passed
     * to it as the PushTypeProvider.
     */
    private val pushType = PushType.HONOR_PUSH

    override fun getPushType(): PushType {
        return pushType
    }

    fun getTag(): String {
        return tag
    }

    private fun notifyClick(message: String) {
        dispatchPush(this, "com.iqiyi.pushsdk.PUSH_MSG.notification_click", message)
    }

    private fun notifyMessage(message: String) {
        dispatchPush(this, "com.iqiyi.pushsdk.PUSH_MSG", message)
    }

    fun dispatchPush(context: Context?, action: String?, message: String?) {
        // Passes this service as the PushTypeProvider together with the given context, action and
        // message.
        PushTypeProvider.PushTypeSenderHelper.sendPushMessage(this, context, action, message)
    }

    override fun onMessageReceived(dataMsg: HonorPushDataMsg) {
        PushLogger.debug(getTag(), "onMessageReceived: ${dataMsg.version}-${dataMsg.type}, ${dataMsg.msgId}")
        // A null or blank payload ends the callback here, so nothing is dispatched.
        val data = dataMsg.data?.takeIf { it.isNotBlank() } ?: run {
            PushLogger.debug(getTag(), "onMessageReceived, data is empty")
            return
        }
        PushLogger.debug(getTag(), "onMessageReceived, data: $data")
        // Type 0 is forwarded as a plain push message and type 1 as a notification click. Any
        // other type is only logged.
        when (dataMsg.type) {
            0 -> {
                notifyMessage(data)
            }
            1 -> {
                notifyClick(data)
            }
            else -> {
                PushLogger.i(getTag(), "onMessageReceived, unknown type: ${dataMsg.type}")
                return
            }
        }
    }

    override fun onNewToken(token: String) {
        PushLogger.debug(getTag(), "onNewToken: $token")
        // Uses the application context, not the service itself.
        HonorPushManager.onReceiveToken(this.applicationContext, token)
    }
}
