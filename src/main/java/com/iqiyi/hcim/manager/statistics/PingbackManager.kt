/*
 * Uploads statistics events from coroutines and throttles connection-failure reports.
 * postConnectFailurePingback launches a coroutine that checks isPostAllowed. postPingback then
 * drops events with bad elapsed values and runs post under the mutex. post adds identity, device
 * and time keys to the toJson output and passes the string to HCHttpActions.uploadPingback.
 * connectionFailedTimeQueue is guarded by the instance monitor through the two @Synchronized
 * methods, while the mutex only keeps uploads one at a time.
 */
package com.iqiyi.hcim.manager.statistics

import android.content.Context
import android.os.Build
import com.iqiyi.hcim.core.im.HCSDK
import com.iqiyi.hcim.http.HCHttpActions
import com.iqiyi.hcim.utils.HCTools
import com.iqiyi.hcim.utils.L
import com.iqiyi.hcim.utils.StandardTimeUtils
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class PingbackManager(private val config: Config) {

    /**
     * 不上报统计的业务。
     */
    private val forbiddenBusiness = arrayOf("paopao")

    /**
     * No dispatcher is set, so launched coroutines run on Dispatchers.Default. Exceptions that
     * escape a launch are logged by the handler.
     */
    private val scope =
        CoroutineScope(
            CoroutineName("PingbackManager") + CoroutineExceptionHandler { _, e ->
                L.e(
                    "PingbackManager",
                    "CoroutineExceptionHandler",
                    e
                )
            })
    private val mutex = Mutex()

    /**
     * Supplies the identity values that post reads for each event. getUserId is always called on
     * Dispatchers.IO.
     */
    interface Config {
        fun getUserId(context: Context): String?

        val business: String?
        val uniqueDeviceId: String?
        val clientVersion: String?
    }


    /**
     * 判断当前是否允许上报：业务不能为空或被屏蔽，
     * 且最近两次连接失败中较早的一次须在一分钟之前。
     */
    @Synchronized
    private fun isPostAllowed(): Boolean {
        val business = config.business
        if (business == null || forbiddenBusiness.contains(business)) {
            return false
        }
        // With fewer than two recorded failures nothing is throttled. For example, after failures
        // at 0 and 10000 ms, the older entry 0 blocks posts until the current time passes 60000
        // ms.
        if (connectionFailedTimeQueue.size < 2) {
            return true
        }
        val first = connectionFailedTimeQueue.peekFirst()
        return first == null || StandardTimeUtils.getStandardTime() - first > TimeUnit.MINUTES.toMillis(
            1
        )
    }

    private suspend fun post(pingback: Pingback, context: Context) {
        val deviceId = config.uniqueDeviceId
        val clientVersion = config.clientVersion
        val userId = withContext(Dispatchers.IO) { config.getUserId(context) }
        // If the device id, client version or user id is missing or blank, the event is dropped
        // without logging.
        if (deviceId.isNullOrBlank() || clientVersion.isNullOrBlank() || userId.isNullOrBlank()) {
            return
        }

        try {
            // business comes from the SDK-wide config, not from this manager's Config. A non-blank
            // app is appended, so business B with app A becomes "B-A".
            var business = HCSDK.INSTANCE.config.business
            pingback.app?.takeIf { it.isNotBlank() }?.let { business += "-$it" }

            val json = pingback.toJson(pingback.action)
            json.put("du", deviceId)
            json.put("v", clientVersion)
            json.put("pu", userId)
            json.put("pf", "android")
            json.put("dev", android.os.Build.MODEL)
            json.put("bd", android.os.Build.BRAND)

            json.put("kv", "v" + "4.2.29")
            json.put("b", business)
            json.put("ov", android.os.Build.VERSION.SDK_INT)
            json.put("n", HCTools.getNetworkStatus(HCSDK.INSTANCE.sdkContext))
            // Key d holds the standard time in whole seconds.
            json.put("d", StandardTimeUtils.getStandardTime() / 1000)
            // allElapsed is never uploaded, even when toJson wrote it.
            json.remove("ae")
            HCHttpActions.uploadPingback(json.toString())
        } catch (e: Throwable) {
            L.w(
                "PingbackManager", "post",
                e
            )
        }
    }

    private suspend fun postPingback(context: Context, pingback: Pingback) {
        // Any negative elapsed except the -1 unset marker is rejected. -1 also passes the
        // 30-second check below.
        if (pingback.elapsed != -1L && pingback.elapsed < 0) {
            L.w("PingbackManager", "postWithLock error, elapsed < 0: ${pingback.elapsed}")
            return
        }
        // For example, an elapsed of 45000 ms is over 30000 ms and is dropped.
        if (pingback.elapsed > TimeUnit.SECONDS.toMillis(30)) {
            L.w("PingbackManager", "postWithLock error, elapsed > 30s: ${pingback.elapsed}")
            return
        }

        // Posts wait for each other, so only one post runs at a time.
        mutex.withLock {
            post(pingback, context)
        }
    }

    // 只记录最近两次连接失败的时间
    private val connectionFailedTimeQueue = LinkedList<Long>()

    @Synchronized
    private fun updateConnectionFailedTimeQueue() {
        // At most two times are kept: adding t3 to [t1, t2] gives [t2, t3].
        if (connectionFailedTimeQueue.size > 1) {
            connectionFailedTimeQueue.pollFirst()
        }
        connectionFailedTimeQueue.offerLast(StandardTimeUtils.getStandardTime())
    }

    fun postConnectFailurePingback(context: Context?) {
        // A null context does nothing.
        context?.let { c ->
            scope.launch {
                // This check and the queue update each hold the manager's lock, but not as one step,
                // so separate attempts may interleave between them.
                if (!isPostAllowed()) {
                    return@launch
                }

                postPingback(c, Pingback(Pingback.Action.CONNECT_FAILURE))
                // The time is recorded after postPingback returns, whether or not an upload
                // happened. Attempts blocked by isPostAllowed are not recorded, so the throttle
                // counts attempted posts, not every failure.
                updateConnectionFailedTimeQueue()
            }
        }
    }


    fun postLoginPingback(
        isSuccess: Boolean,
        elapsed: Long,
        errorCode: String?,
        postscript: String?,
        app: String?
    ) {
        val pingback =
            Pingback(if (isSuccess) Pingback.Action.LOGIN_SUCCESS else Pingback.Action.LOGIN_FAILURE)
        pingback.elapsed = elapsed
        pingback.errorCode = errorCode
        pingback.postscript = postscript
        pingback.app = app
    }

    fun postMessagePingback(
        action: Pingback.Action,
        msgId: String?,
        type: String?,
        isGroup: Boolean,
        elapsed: Long,
        errorCode: String?,
        postscript: String?
    ) {
        val pingback =
            Pingback(action)
        pingback.msgId = msgId
        pingback.iTypeText = type
        // sessionType is always set to 0 or 1 here, so toJson writes key s for these events.
        pingback.sessionType = if (isGroup) 1 else 0
        pingback.elapsed = elapsed
        pingback.errorCode = errorCode
        pingback.postscript = postscript
    }

}
