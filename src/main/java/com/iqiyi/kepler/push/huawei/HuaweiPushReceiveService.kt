/*
 * Receives HMS push callbacks. A data message is checked for content, then parsed as a
 * pass-through payload for HW_PUSH. It is then checked by its id with MessageFilterManager and, if
 * not filtered, forwarded with the push-message action. A notification body is forwarded with the
 * notification-click action. KPush is initialised before each dispatch, and new tokens go to
 * HuaweiPushManager with the application context.
 */
package com.iqiyi.kepler.push.huawei

import android.content.Context
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import com.iqiyi.commom.KPush
import com.iqiyi.kepler.domain.ParseMessageUseCase
import com.iqiyi.pushservice.PushType
import push.huawei.HuaweiPushManager
import app.message.filter.MessageFilterManager
import app.push.PushTypeProvider
import push.log.PushLogger

class HuaweiPushReceiveService : HmsMessageService(), PushTypeProvider {

    private val tag: String = "HuaweiPushReceiveService"

    private val pushType = PushType.HW_PUSH

    override fun getPushType(): PushType {
        return pushType
    }

    fun getTag(): String {
        return tag
    }

    fun dispatchPush(context: Context?, action: String?, message: String?) {
        PushTypeProvider.PushTypeSenderHelper.sendPushMessage(this, context, action, message)
    }

    override fun onMessageReceived(remoteMsg: RemoteMessage) {
        // Any return inside this branch also skips the notification branch below.
        if (!remoteMsg.data.isNullOrEmpty()) {
            // 获取数据消息内容
            val data = remoteMsg.data?.takeIf { it.isNotBlank() } ?: run {
                PushLogger.debug(getTag(), "onMessageReceived, data is empty")
                return
            }
            PushLogger.debug(getTag(), "onMessageReceived, data: $data")
            // KPush is initialised on every data message, before parsing and dispatch.
            KPush.INSTANCE.init(this, null)
            // Uses the parser registered for HW_PUSH. The result is null when no channel is
            // registered or the JSON cannot be parsed, and the message is then dropped.
            val entity = ParseMessageUseCase.parseByType(data, pushType, ParseMessageUseCase.MessageType.PASS_THROUGH) ?: run {
                PushLogger.i(getTag(), "onMessageReceived, parse data is null")
                return
            }
            val appContext = this
            // When filterAndRecord returns true for the entity id, the message is dropped without
            // dispatch.
            if (MessageFilterManager.getInstance().filterAndRecord(appContext, entity.id)) {
                PushLogger.i(getTag(), "onMessageReceived, message is filtered")
                return
            }
            // The raw string is forwarded, not the parsed entity. The entity is used only for the
            // filter check.
            dispatchPush(this, "com.iqiyi.pushsdk.PUSH_MSG", data)
        }

        if (remoteMsg.notification != null) {
            // 获取消息内容
            val messageBody = remoteMsg.notification?.body?.takeIf { it.isNotBlank() } ?: run {
                PushLogger.debug(getTag(), "onMessageReceived, notification body is empty")
                return
            }
            PushLogger.debug(getTag(), "onMessageReceived, notification body: $messageBody")
            KPush.INSTANCE.init(this, null)
            // This is the same action string HonorPushReceiveService uses for type 1 clicks.
            dispatchPush(this, "com.iqiyi.pushsdk.PUSH_MSG.notification_click", messageBody)
        }
    }

    override fun onNewToken(token: String) {
        PushLogger.debug(getTag(), "onNewToken: $token")
        HuaweiPushManager.onTokenReceived(this.applicationContext, token)
    }
}
