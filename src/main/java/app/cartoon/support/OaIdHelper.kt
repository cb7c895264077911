/*
 * Ties home-page loading to OAID arrival. requestOaidOnce subscribes to StatusNotifier, whose
 * result marks the OAID ready, and scheduleHomeCheck starts a 300 ms timer. An OAID that arrives
 * after the check is scheduled sends the home reload broadcast and cancels the timer; a timer that
 * fires with no OAID sends it instead. Timer and result work runs on one lazily created
 * main-looper Handler, and the object also reports the OAID to the ad collection endpoint with a
 * retry flag kept in preferences.
 */
package app.cartoon.support

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import app.ads.CartoonApi
import app.mode.PrefsStore
import app.state2.StatusNotifier
import app.url2.UrlParamBuilder
import app.util6.DeviceUtils2
import app.util6.OaidFetchLimiter
import app.util6.TextHelper
import app.globals.AppContext
import logging.Logger2
import broadcast.LocalBroadcast
import lanmetra.RequestParams
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback

object OaIdHelper {

    private var notChecked = true
    private var homeLoaded = false
    private var waitingOaid = true
    private var oaidRequested = false
    /**
     * Starts true when DeviceUtils2.isLoaded() is false, so on that path the timer finds the OAID
     * ready and sends no broadcast.
     */
    private var oaidReady = !DeviceUtils2.isLoaded()
    private var mainHandler: Handler? = null

    val isHomeLoaded: Boolean get() = homeLoaded

    /**
     * One lazily built instance is both posted and removed, because removeCallbacks only matches
     * the same Runnable object.
     */
    val expireRunnable: Runnable by lazy { Runnable { onHomeExpired() } }

    fun prefetchOaid() {
        Logger2.info("OaIdHelper", "prefetchOaId firstBoot=${DeviceUtils2.isLoaded()}")
        if (DeviceUtils2.isLoaded()) {
            DeviceUtils2.getCachedDeviceInfo()
        } else {
            // requestOaidOnce subscribes only when isLoaded is true, so without it the OAID is
            // marked ready here.
            oaidReady = true
        }
    }

    fun requestOaidOnce() {
        // oaidRequested keeps a second call from adding another subscription. onOaidResult ignores
        // both values the notifier passes.
        if (DeviceUtils2.isLoaded() && !oaidRequested) {
            oaidRequested = true
            StatusNotifier.getInstance().subscribe { boolean, data -> onOaidResult(boolean, data) }
        }
    }

    fun reportOaid(context: Context, oaid: String) {
        // A null or empty OAID sends nothing and only marks the report for retry in preferences.
        if (TextHelper.isNullString(oaid)) {
            PrefsStore.put(context, "NEED_RETRY_REPORT_OAID", true)
            return
        }
        val params = RequestParams<String>()
        val url = StringBuffer(CartoonApi.baseUrl())
        url.append(CartoonApi.adCollection)
        url.append("?")
        url.append("oaid")
        url.append("=")
        url.append(oaid)
        UrlParamBuilder.appendDefaultParams(url)
        params.setUrl(url.toString())
        CartoonRequestManager.getInstance().send(hashCode(), params, OaIdReportCallback(context))
    }

    fun scheduleHomeCheck() {
        Logger2.info("OaIdHelper", "checkLoadHomePage")
        // Clearing notChecked lets a later OAID callback trigger the reload. An OAID that arrived
        // before this call does not trigger it.
        notChecked = false
        if (mainHandler == null) {
            mainHandler = Handler(Looper.getMainLooper())
        }
        mainHandler?.postDelayed(expireRunnable, 300L)
    }

    fun registerContinuation(scene: String, task: (String?) -> Unit): Boolean {
        // The limiter's result is posted to the main looper before the task runs, and the return
        // value is whatever the limiter reports.
        val registered = OaidFetchLimiter.addPendingCallback(scene) { oaId ->
            postPendingContinuation(scene, task, oaId)
        }
        Logger2.info("OaIdHelper", "register pending continuation scene=$scene, registered=$registered")
        return registered
    }

    fun registerCallback(scene: String, callback: OaidFetchLimiter.OaidCallback) =
        registerContinuation(scene) { oaId -> notifyCallback(callback, oaId) }

    private fun onOaidResult(boolean: Boolean, data: String?) {
        if (mainHandler == null) {
            mainHandler = Handler(Looper.getMainLooper())
        }
        mainHandler?.post { onOaidCallback() }
    }

    private fun sendReloadHomeBroadcast() {
        Logger2.info("OaIdHelper", "send RELOAD_HOME_CONTENT")
        val intent = Intent("loaddata.homecontent.action")
        LocalBroadcast.getInstance(AppContext.getContext()).sendBroadcast(intent)
    }

    private fun onOaidCallback() {
        Logger2.info("OaIdHelper", "oaid observer callback")
        oaidReady = true
        // Example: with the check scheduled at 0 ms and the OAID at 100 ms, this branch broadcasts
        // and cancels the timer. With the OAID at 400 ms, the timer has already cleared
        // waitingOaid, so only oaidReady changes.
        if (waitingOaid && !notChecked) {
            homeLoaded = true
            mainHandler?.removeCallbacks(expireRunnable)
            sendReloadHomeBroadcast()
            Logger2.info("OaIdHelper", "load home page")
        }
        waitingOaid = false
    }

    private fun postPendingContinuation(scene: String, task: (String?) -> Unit, oaId: String?) {
        if (mainHandler == null) {
            mainHandler = Handler(Looper.getMainLooper())
        }
        mainHandler?.post { runPendingContinuation(scene, oaId, task) }
    }

    private fun runPendingContinuation(scene: String, oaId: String?, task: (String?) -> Unit) {
        Logger2.info("OaIdHelper", "run pending continuation scene=$scene, hasValue=${!TextHelper.isNullString(oaId)}")
        task.invoke(oaId)
    }

    private fun notifyCallback(callback: OaidFetchLimiter.OaidCallback, oaId: String?) {
        callback.onOaidResult(oaId)
    }

    private fun onHomeExpired() {
        // The reload fires only when the OAID is still missing after the delay. Clearing
        // waitingOaid stops a late OAID from reloading a second time.
        if (!oaidReady) {
            waitingOaid = false
            homeLoaded = true
            sendReloadHomeBroadcast()
            Logger2.info("OaIdHelper", "load home page expire")
        }
    }

    /**
     * Success clears the retry flag and failure sets it, so the preference follows the outcome of
     * the last report.
     */
    class OaIdReportCallback(private val context: Context) : ResponseCallback<String> {
        override fun onSuccess(type: Int, data: String?) {
            PrefsStore.put(context, "NEED_RETRY_REPORT_OAID", false)
        }

        override fun onFail(errorCode: Int, errorData: Any?) {
            PrefsStore.put(context, "NEED_RETRY_REPORT_OAID", true)
        }
    }
}
