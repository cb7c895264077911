package push3

import com.iqiyi.commom.KPush
import com.iqiyi.hcim.manager.QuillHelper

/**
 * Hands a push message that came over the push connection on to KPush for delivery; a message
 * whose expire time (when set) has passed is dropped.
 */
interface MivoViaPreSubmitEvent {

    fun onMessage(msgId: Long, msgType: Int, content: String?, sendTime: Long, expireTime: Long,
                  needNotify: Boolean, isOffline: Boolean) {
        if (expireTime > 0 && System.currentTimeMillis() > expireTime) {
            QuillHelper.pd("PushMessageDispatch", "onMessage, expired: $msgId")
            return
        }
        // An offline message was kept for this device by the server; one that needs no
        // notification is shown without vibration.
        KPush.INSTANCE.dispatchMessage(msgId, msgType, content ?: "", sendTime, isOffline, !needNotify)
    }
}
