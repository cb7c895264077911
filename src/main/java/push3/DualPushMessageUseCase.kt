/*
 * Handles the first step of two-step push delivery. It acks the message when asked, drops it if
 * MessageFilterManager reports its msgId/bizContentId key as already seen, and otherwise hands the
 * message and its raw bytes to ObveTraDualConfirmManager. Unlike PushMessageUseCase, it never
 * calls onMessage itself; DualConfirmRespUseCase later dispatches from the manager's cache.
 */
package push3

import android.content.Context
import app.obvetra.PushSender
import app.message.filter.MessageFilterManager
import app.push.PushMessageUtils
import push.log.PushLogger
import com.iqiyi.hcim.manager.QuillHelper
import com.iqiyi.kepler.push.obvetra.dual.ObveTraDualConfirmManager
import pushproto.PushMessage

class DualPushMessageUseCase(private val context: Context?,
                             private val deviceId: String,
                             private val deviceIdv1: String,
                             private val appId: String?,
                             private val token: String,
                             private val sender: PushSender,
                             private val obveTraDualConfirm: ObveTraDualConfirmManager) {
    @JvmName("dispatchMessage")
    operator fun invoke(message: PushMessage?, binary: ByteArray) {
        QuillHelper.pd(TAG, "invoke, PushMessage: ${message?.msgId}-${message?.bizContentId}")

        if (message == null) return

        val cmd = message.msgId

        // The ack is sent before filtering, so a duplicate message is still acked.
        if (message.needAck == 1) {
            sender.sendPushAck(token, cmd, appId, deviceId, deviceIdv1)
        }

        // Including bizContentId in the key keeps messages that share a msgId but carry different
        // business content apart.
        val key = PushMessageUtils.buildMessageKey(cmd, message.bizContentId)

        // filterAndRecord both checks and records the key, so the first arrival passes and later
        // ones with the same key are logged and dropped.
        if (MessageFilterManager.getInstance().filterAndRecord(context, key)) {
            PushLogger.log(TAG, "dispatchMsg message filtered: $key")
            return
        }

        // The message is not delivered here. It is handed to obveTraDualConfirm with its raw bytes
        // to wait for a confirm response.
        obveTraDualConfirm.onReceivePushMessage(message, binary)
    }

    companion object {
        private const val TAG = "HandleDualPushMessageUseCase"
    }
}
