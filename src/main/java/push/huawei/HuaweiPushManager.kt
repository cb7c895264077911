package push.huawei

import android.content.Context
import app.push.PushBroadcastSender
import pushlog.PushLogger
import com.huawei.hms.aaid.HmsInstanceId
import com.iqiyi.pushservice.PushType

object HuaweiPushManager : PushBroadcastSender() {
    private val TAG: String = "HuaweiPushManager"
    private val PUSH_TYPE: PushType = PushType.HW_PUSH

    private var appId: String? = ""

    override fun getTag(): String = TAG

    override fun getPushType(): PushType = PUSH_TYPE

    @JvmStatic
    fun setAppId(appId: String?) {
        this.appId = appId
        PushLogger.debug(tag, "appId is not null or blank: ${!appId.isNullOrBlank()}")
    }

    @JvmStatic
    fun onTokenReceived(context: Context, newToken: String?) {
        PushLogger.debug(tag, "onReceiveToken: $newToken")
        if (!newToken.isNullOrBlank()) {
            sendToken(context, newToken)
        }
    }

    private fun sendToken(context: Context, token: String) {
        PushLogger.debug(tag, "sendToken: $token")
        sendPushBroadcast(context, "", token)
    }

    override fun startWork(context: Context) {
        PushLogger.debug(tag, "startWork")
        runCatching {
            val token = HmsInstanceId.getInstance(context).getToken(appId, "")
            PushLogger.debug(tag, "startWork, getToken $token")
            onTokenReceived(context, token)
        }.onFailure {
            PushLogger.error(tag, "startWork error", it)
        }
    }

    override fun stopWork() {
        PushLogger.debug(tag, "stopWork")
    }
}
