/*
 * Helpers for IM push messages: a bit test on message ids, a broadcast that hands a message to
 * this app's own package, and a key string built from an id and a sender.
 */
package app.push

import android.content.Context
import android.content.Intent

import com.iqiyi.pushservice.PushType

import logging5.PushLogger

object PushMessageUtils {

    @JvmStatic
    fun isMessageTypeSix(msgId: Long): Boolean {
        // Takes bits 4 to 7 of msgId. For example, 0x65 shifts to 0x6, masks to 6, and so returns
        // true.
        return msgId.shr(4) and 0x0f == 6L
    }

    private fun sendBroadcast(
        context: Context,
        appId: Int,
        msg: String,
        msgId: Long,
        createTime: Long,
        isInstance: Boolean,
        highPriority: Boolean
    ) {
        val intent = Intent()
        intent.action = "com.iqiyi.pushsdk.IM_PUSH_MSG"
        intent.putExtra("msg", msg)
        // The type extra is always the TIGASE_PUSH value, whichever channel delivered the message.
        intent.putExtra("type", PushType.TIGASE_PUSH.value().toString())
        intent.putExtra("im_push_appid", appId)
        intent.putExtra("im_push_msgid", msgId)
        intent.putExtra("create_time", createTime)
        intent.putExtra("is_instance", isInstance)
        intent.putExtra("high_priority", highPriority)
        intent.setPackage(context.packageName)
        context.sendBroadcast(intent)
    }

    @JvmStatic
    fun sendMessage(
        context: Context?,
        msg: String,
        appId: Int,
        msgID: Long,
        createTime: Long,
        isInstance: Boolean,
        highPriority: Boolean
    ) {
        // A null context or a negative appId drops the message after a debug log, while appId 0
        // still sends.
        if (context == null || appId < 0) {
            PushLogger.debug("PushMessageUtils", "sendMessage error, appId: $appId")
            return
        }
        sendBroadcast(context, appId, msg, msgID, createTime, isInstance, highPriority)
    }

    fun buildMessageKey(msgId: Long, from: String?): String {
        // For example, msgId 42 with from "abc" gives 42$$$abc. A null or blank from gives just
        // 42.
        return "${msgId}${
            from?.takeIf { it.isNotBlank() }?.let { "\$\$\$$it" }.orEmpty()
        }"
    }

}
