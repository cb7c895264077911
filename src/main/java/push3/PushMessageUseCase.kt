/*
 * Handles a single-step push. It acks the message when needAck is 1, drops it if
 * MessageFilterManager reports its key as already seen, and otherwise delivers it at once through
 * onMessage from MivoViaPreSubmitEvent.
 */
package push3

import android.content.Context
import app.obvetra.PushSender
import app.message.filter.MessageFilterManager
import app.push.PushMessageUtils
import com.iqiyi.hcim.manager.QuillHelper
import pushproto.PushMessage as PushEvent

class PushMessageUseCase(private val context: Context?,
                         private val deviceId: String,
                         private val deviceIdv1: String,
                         private val appId: String?,
                         private val token: String,
                         private val sender: PushSender): MivoViaPreSubmitEvent {
    @JvmName("handlePushMessage")
    operator fun invoke(message: PushEvent?) {
        QuillHelper.pd(TAG, "invoke, PushMessage: ${message?.msgId}-${message?.bizContentId}")

        if (message == null) return

        val cmd = message.msgId

        // The ack is sent before filtering, so repeated deliveries are acked even when they are
        // not dispatched.
        if (message.needAck == 1) {
            sender.sendPushAck(token, cmd, appId, deviceId, deviceIdv1)
        }

        // Unlike the dual path, the key passes an empty bizContentId, so only msgId distinguishes
        // messages here.
        val key = PushMessageUtils.buildMessageKey(cmd, "")

        // Filtered messages return silently, with no log line.
        if (MessageFilterManager.getInstance().filterAndRecord(context, key)) {
            return
        }

        onMessage(cmd, message.msgType, message.content, message.sendTime, message.expireTime,
            message.needNotify, message.isOffline)
    }

    companion object {
        private const val TAG = "HandlePushMessageUseCase"
    }
}
