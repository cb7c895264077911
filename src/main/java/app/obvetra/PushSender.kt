/*
 * Builds outgoing push messages (connect, push ack, dual-confirm request) and sends them. Each
 * public sender first checks its inputs and returns false without sending if they fail. It then
 * wraps its payload in an envelope from createMessage, serializes it with MessageNano.toByteArray
 * and passes the bytes to sendData. sendData sends them through the Connector singleton and
 * reduces the outcome to a Boolean. The connect and dual-confirm paths also pass their log text to
 * broadcastLog, which acts only when debugEnabled is true.
 */
package app.obvetra

import android.content.Intent
import push.log.PushLogger
import pushproto.MivoViaPreSubmitEvent
import pushproto.PushAckMessage
import pushproto.PushConfirmReq
import pushproto.PushMessageProto
import com.google.protobuf.nano.MessageNano
import com.iqiyi.hcim.connector.Connector
import com.iqiyi.hcim.connector.ConnectorExceptionCode
import com.iqiyi.hcim.core.im.HCSDK
import com.iqiyi.hcim.manager.QuillHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PushSender {
    private var debugEnabled = false

    /**
     * Every outgoing envelope starts here with type 2; each public sender then attaches exactly
     * one payload through setConnect, setPushAck or setDualConfirmReq.
     */
    private fun createMessage(): PushMessageProto {
        val oneMessage = PushMessageProto()
        oneMessage.type = 2
        return oneMessage
    }

    /**
     * Returns false without calling the connector for null or zero-length data. A non-SUCCESS
     * result code is rethrown as its exception, so onFailure logs it the same way as an exception
     * thrown by sendData itself. tag appears only in the log line.
     */
    private fun sendData(tag: String, data: ByteArray?): Boolean {
        if (data == null || data.none()) {
            PushLogger.info("ObveTraSender", "sendMessage, data = null")
            return false
        }
        val resultOk = runCatching {
            val result = Connector.INSTANCE.sendData(2, data)
            QuillHelper.pd(
                "ObveTraSender",
                "sendMessage, result: ${result.name}, $tag, auth ok: ${ObveTraManager.isConnected()}"
            )
            if (result != ConnectorExceptionCode.SUCCESS) {
                throw result.throwableException
            }
        }.onFailure {
            QuillHelper.pw("ObveTraSender", "sendMessage", it)
        }.isSuccess
        return resultOk
    }

    fun sendConnectMessage(option: AudioAuthDialog): Boolean {
        // Only the two device ids are required; a null authToken or userId is sent as an empty
        // string instead of being rejected.
        if (option.deviceIdV1.isNullOrBlank() || option.deviceId.isNullOrBlank()) {
            PushLogger.info("ObveTraSender", "sendConnectMessage deviceId empty")
            return false
        }
        val build = MivoViaPreSubmitEvent().apply {
            deviceId = option.deviceId
            deviceIdV1 = option.deviceIdV1
            authToken = option.authToken ?: ""
            platform = option.platform
            appKey = option.appKey
            appVersion = option.appVersion
            sdkVersion = option.sdkVersion
            osVersion = option.osVersion
            deviceModel = option.deviceModel
            userId = option.userId ?: ""
            resource = ""
            ackEnabled = true
            dualConfirmEnabled = true
            networkType = option.networkType
            clientType = option.clientType
            channel = option.channel
            extraInfo = option.extraInfo
        }
        val oneMessage = createMessage().apply {
            setConnect(build)
        }
        val message = "sendConnectMessage oneMessage = $oneMessage"
        PushLogger.debug("ObveTraSender", message)
        broadcastLog(message)
        return sendData("push_connect", MessageNano.toByteArray(oneMessage))
    }

    fun broadcastLog(log: String) {
        if (!debugEnabled) {
            return
        }
        val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.US).format(Date())
        val intent = Intent("com.iqiyi.sdk.android.test.action.MESSAGE").apply {
            putExtra("message", "\n\n$date\n$log")
        }
        HCSDK.getInstance().sdkContext.sendBroadcast(intent)
    }

    fun sendPushAck(token: String, resItemId: Long, extra1: String?, extra2: String?, extra3: String?): Boolean {
        // Rejects a blank token or a negative resItemId, so zero passes. Null extras are sent as
        // empty strings.
        if (token.isBlank() || resItemId < 0) {
            PushLogger.info("ObveTraSender", "sendPushAck, pushToken empty")
            return false
        }
        val build = PushAckMessage().apply {
            pushToken = token
            this.resItemId = resItemId
            extra = extra1 ?: ""
            extraData = extra2 ?: ""
            extraInfo = extra3 ?: ""
        }
        val oneMessage = createMessage().apply {
            setPushAck(build)
        }
        PushLogger.debug("ObveTraSender", "sendPushAck, oneMessage: $oneMessage")
        return sendData("push_ack_$resItemId", MessageNano.toByteArray(oneMessage))
    }

    fun sendPushDualConfirmReq(req: PushConfirmReq?, deviceId: String?): Boolean {
        if (req == null) {
            PushLogger.info("ObveTraSender", "sendPushDualConfirmReq, req is null")
            return false
        }
        // deviceId is only checked here and is not written into the message; req is sent exactly
        // as given.
        if (deviceId.isNullOrBlank()) {
            PushLogger.info("ObveTraSender", "sendPushDualConfirmReq, deviceId empty")
            return false
        }

        val msg = createMessage()
        msg.setDualConfirmReq(req)
        val message = "sendPushDualConfirmReq oneMessage: $msg"
        PushLogger.debug("ObveTraSender", message)
        broadcastLog(message)
        // The log tag carries the request id, e.g. dual_confirm_req_42 for requestId 42.
        return sendData("dual_confirm_req_${req.requestId}", MessageNano.toByteArray(msg))
    }
}
