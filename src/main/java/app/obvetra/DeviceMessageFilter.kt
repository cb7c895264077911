package app.obvetra

import app.pushfilter.MessageFilter
import pushproto.DeviceConfirmMessage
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
}
