/*
 * Reports widget click events as asynchronous pingbacks and adjusts PendingIntent flags.
 * reportWidgetClick fills key9 to key11, then hands off to sendPlayerPingback. That function drops
 * the event when license mode is on and the license check fails, adds MIUI markers, and posts the
 * send through JobScheduler2.
 */
package app.player11

import android.app.PendingIntent
import android.os.Build
import com.velreren.baselib.utils.device.RomUtils
import license.LicenseChecker
import licensemode.LicenseMode
import org.velreren.basecore.jobquequ.JobScheduler2
import app.pingback5.PingbackFactory

// 播放器相关的Pingback工具

object WidgetPingback {

fun reportWidgetClick(name: String, clickAction: String) {
    // key9
    val rPage = name
    // key10
    val blockType = "widget_click"

    sendPlayerPingback(rPage, blockType, clickAction, null)
}

private fun sendPlayerPingback(rPage: String, blockType: String, clickAction: String, extendParams: Map<String, String>?) {
    if (LicenseMode.isEnabled() && !LicenseChecker.checkLicensed()) {
        return
    }

    val params = mutableMapOf(
        "biztype" to "111",
        "key9" to rPage,
        "key10" to blockType,
        "key11" to clickAction,
    )

    // On MIUI, key12 always starts with "miuios," followed by one marker for each
    // MiuiAppWidgetUtils check that passes.
    if (RomUtils.isMiui()) {
        params["key12"] = StringBuilder().apply {
            append("miuios,")
            if (MiuiAppWidgetUtils.isWidgetSupported()) {
                append("miuiWidgetDetailPage,")
            }
            if (MiuiAppWidgetUtils.isDetailPageSupported()) {
                append("miuiWidget")
            }
        }.toString()
    }

    // Extra params are merged last, so they overwrite any base key with the same name.
    extendParams?.let {
        if (it.isNotEmpty()) {
            params.putAll(it)
        }
    }

    JobScheduler2.postTask(
        { sendPingbackRequest(params) },
        "player-widget-pingback"
    )
}

private fun sendPingbackRequest(params: Map<String, String>) {
    PingbackFactory.createQos11("plycomm", params, 0).setMaxRetry(5).send()
}

fun addWindowFlag(flags: Int): Int {
    var windowFlags = flags
    // FLAG_IMMUTABLE is added only on API 23 and above. A caller passing 0 gets FLAG_IMMUTABLE
    // there and 0 below.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        windowFlags = windowFlags or PendingIntent.FLAG_IMMUTABLE
    }
    return windowFlags
}
}
