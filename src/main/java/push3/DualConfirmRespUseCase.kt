/*
 * Completes the two-step delivery: on a confirm response it looks up the message cached under the
 * response's bizContentId in ObveTraDualConfirmManager, delivers it through onMessage when
 * needDispatch is set, and then tells the manager the response arrived. Responses with no content
 * id or no cached message are ignored without notifying the manager.
 */
package push3

import com.iqiyi.hcim.manager.QuillHelper
import com.iqiyi.kepler.push.obvetra.dual.ObveTraDualConfirmManager
import pushproto.DualConfirmResp

class DualConfirmRespUseCase(private val obveTraDualConfirm: ObveTraDualConfirmManager): MivoViaPreSubmitEvent {
    @JvmName("handleDualConfirmResp")
    operator fun invoke(resp: DualConfirmResp?) {
        QuillHelper.pd(TAG, "invoke, PushMessage: ${resp?.bizContentId}")

        val contentId = resp?.bizContentId
        if (contentId != null && resp != null) {
            val cache = obveTraDualConfirm.getPushMessage(contentId)
            if (cache != null) {
                if (resp.needDispatch) {
                    onMessage(cache.msgId, cache.msgType, cache.content, cache.sendTime, cache.expireTime,
                        cache.needNotify, cache.isOffline)
                }
                // Runs whether or not the message was dispatched, so a confirm with needDispatch
                // false still clears the wait.
                obveTraDualConfirm.onRespReceived(resp.bizContentId)
            }
        }
    }

    companion object {
        private const val TAG = "HandleDualConfirmRespUseCase"
    }
}
