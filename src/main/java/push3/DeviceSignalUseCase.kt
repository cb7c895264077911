/*
 * Handles an incoming device signal. It runs the signal through DeviceMessageFilter, converts it
 * to a SignalMessage, and acts only when either receiver id matches this device. A signal whose
 * bid is "AresDevLogUpload" triggers a log upload of its content, and any other matching signal
 * goes to the IM binder's signal callback.
 */
package push3

import app.obvetra.DeviceMessageFilter
import com.iqiyi.hcim.entity.SignalMessage
import com.iqiyi.hcim.manager.QuillHelper
import com.iqiyi.hcim.service.IMService
import pushproto.DeviceSignal

class DeviceSignalUseCase(private val deviceId: String,
                          private val deviceIdv1: String) {
    /**
     * Java callers see this operator as handleSignal(signal) instead of invoke.
     */
    @JvmName("handleSignal")
    operator fun invoke(signal: DeviceSignal?) {
        QuillHelper.pd(TAG, "invoke, signal.messageId: ${signal?.messageId}")
        if (signal != null) {
            DeviceMessageFilter(deviceId, deviceIdv1).filter(signal)
            val signalMessage = signal.toSignalMessage()
            // A match on either the current or the v1 device id is enough.
            if ((signal.receiverDeviceId == deviceId) || (signal.receiverDeviceIdV1 == deviceIdv1)
            ) {
                if (signalMessage.bid == "AresDevLogUpload") {
                    QuillHelper.uploadLog(signalMessage.content)
                } else {
                    // If no signal callback is registered, the signal is dropped.
                    IMService.getImBinder().signalCallback?.onSignalReceive(signalMessage)
                }
            }
        }
    }

    /**
     * Copies six fields; the receiver device ids are not carried into the SignalMessage.
     */
    private fun DeviceSignal.toSignalMessage(): SignalMessage {
        val signalMessage = SignalMessage()
        signalMessage.messageId = this.messageId
        signalMessage.bid = this.bid
        signalMessage.content = this.content
        signalMessage.createTime = this.createTime
        signalMessage.domain = this.domain
        signalMessage.ttl = this.ttl
        return signalMessage
    }

    companion object {
        private const val TAG = "HandleDeviceSignalUseCase"
    }
}
