/*
 * Connects the Honor push SDK to the shared push broadcast flow. init5 initializes the client only
 * when the device supports Honor push and appId is non-blank. startWork then asks for a token
 * asynchronously. A non-blank token that reaches onReceiveToken is passed on through
 * sendPushBroadcast.
 */
package app.push.honor

import android.content.Context
import app.push.PushBroadcastSender
import push.log.PushLogger
import com.hihonor.push.sdk.HonorPushCallback
import com.hihonor.push.sdk.HonorPushClient
import com.iqiyi.pushservice.PushType

object HonorPushManager: PushBroadcastSender() {

    private val TAG = "HonorPushManager"

    override val pushType: PushType get() {
        return PushType.HONOR_PUSH
    }

    override fun getTag() = TAG

    /**
     * Always returns true, even when getPushToken throws; failures are only logged, and the token
     * arrives later through the callback.
     */
    private fun requestToken(context: Context): Boolean {
        try {
            HonorPushClient.getInstance()
                .getPushToken(object : HonorPushCallback<String> {
                    override fun onSuccess(token: String?) {
                        onReceiveToken(context, token)
                    }

                    override fun onFailure(code: Int, error: String?) {
                        PushLogger.i(
                            getTag(),
                            "honorStartWork, getToken failed: ($code) $error"
                        )
                    }
                })
        } catch (e: Throwable) {
            PushLogger.e(getTag(), "honorStartWork, getToken failed", e)
        }
        return true
    }

    private fun sendToken(context: Context, token: String) {
        PushLogger.d(getTag(), "sendToken: $token")
        sendPushBroadcast(context, "", token)
    }

    fun init5(context: Context, appId: String?) {
        val isSupport = HonorPushClient.getInstance().checkSupportHonorPush(context)
        // Logs only whether appId is valid, never its value.
        PushLogger.d(getTag(), "init, isSupport: $isSupport, appId valid: ${!appId.isNullOrBlank()}")
        if (isSupport && !appId.isNullOrBlank()) {
            HonorPushClient.getInstance().init(context, true)
        }
    }

    /**
     * Also callable from outside this object; null or blank tokens are logged and then dropped.
     */
    fun onReceiveToken(context: Context, token: String?) {
        PushLogger.d(getTag(), "onReceiveToken: $token")
        if (!token.isNullOrBlank()) {
            sendToken(context, token)
        }
    }

    override fun startWork(context: Context) {
        PushLogger.d(getTag(), "startWork")
        requestToken(context)
    }
}
