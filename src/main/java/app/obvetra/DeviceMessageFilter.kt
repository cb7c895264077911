package app.obvetra

import app.pushfilter.MessageFilter
import pushproto.DeviceConfirmMessage
import pushproto.DeviceSignal
import pushproto.PushConfirmModel
import pushproto.PushMessageProto

/**
 * Attaches a device confirmation built from a PushConfirmModel and this filter's device ids.
 */
class DeviceMessageFilter(
    private val deviceId: String,
    private val deviceIdv1: String
) : MessageFilter() {

    override fun filter(oneMessage: PushMessageProto, vararg args: Any): PushMessageProto? {
        // args[0] must be a PushConfirmModel, otherwise the message is dropped by returning null.
        // An empty args array throws instead.
        val model = args[0] as? PushConfirmModel ?: return null
        val confirmReq = DeviceConfirmMessage()
        confirmReq.messageId = model.messageId
        confirmReq.pushToken = model.pushToken
        confirmReq.businessType = model.businessType
        confirmReq.deviceId = deviceId
        confirmReq.deviceIdV1 = deviceIdv1
        confirmReq.payload = model.payload
        confirmReq.extraInfo = model.extraInfo
        // Mutates and returns the same message instance rather than a copy.
        oneMessage.setDeviceConfirm(confirmReq)
        return oneMessage
    }

    /**
     * A device signal carries no confirm to attach; it passes when it is addressed to this device
     * by either id (the check DeviceSignalUseCase makes before handing it on), else null.
     */
    fun filter(signal: DeviceSignal): DeviceSignal? {
        return if (signal.receiverDeviceId == deviceId || signal.receiverDeviceIdV1 == deviceIdv1) signal else null
    }
}
