/*
 * Obtains a push token from the Huawei HMS instance-id service and relays it through the inherited
 * push broadcast. setAppId should run before startWork, since startWork passes the stored appId to
 * getToken. A token arriving later through onTokenReceived takes the same path, where null or
 * blank tokens are dropped.
 */
package push.huawei

import android.content.Context
import app.push.PushBroadcastSender
import push.log.PushLogger
import com.huawei.hms.aaid.HmsInstanceId
import com.iqiyi.pushservice.PushType

object HuaweiPushManager : PushBroadcastSender() {
    private val TAG: String = "HuaweiPushManager"
    private val PUSH_TYPE: PushType = PushType.HW_PUSH

    private var appId: String? = ""

    override fun getTag(): String = TAG

    override val pushType: PushType = PUSH_TYPE

    @JvmStatic
    fun setAppId(appId: String?) {
        this.appId = appId
        PushLogger.debug(TAG, "appId is not null or blank: ${!appId.isNullOrBlank()}")
    }

    @JvmStatic
    fun onTokenReceived(context: Context, newToken: String?) {
        PushLogger.debug(TAG, "onReceiveToken: $newToken")
        if (!newToken.isNullOrBlank()) {
            sendToken(context, newToken)
        }
    }

    private fun sendToken(context: Context, token: String) {
        PushLogger.debug(TAG, "sendToken: $token")
        sendPushBroadcast(context, "", token)
    }

    override fun startWork(context: Context) {
        PushLogger.debug(TAG, "startWork")
        runCatching {
            // getToken is called synchronously on the caller's thread; any exception it throws is
            // logged instead of propagating.
            val token = HmsInstanceId.getInstance(context).getToken(appId, "")
            PushLogger.debug(TAG, "startWork, getToken $token")
            onTokenReceived(context, token)
        }.onFailure {
            PushLogger.error(TAG, "startWork error", it)
        }
    }

    override fun stopWork() {
        PushLogger.debug(TAG, "stopWork")
    }
}
