/*
 * Configures the APM monitoring library from app and device identifiers plus a fixed set of flags
 * and rate strings, then starts monitoring. init takes the context first and startMonitoring is
 * called last, so every value is in place before monitoring begins.
 */
package app.cartoon.support

import android.content.Context
import android.text.TextUtils
import apm.config.ApmConfig
import com.velreren.qyapm.agent.android.log.ApmLogger
import app.util6.DeviceUtils2
import appbase.AppInfo
import utils.DeviceUtils
import com.velreren.video.child.common.CartoonConstants

object AppConfigInitializer {

    @JvmStatic
    fun init(context: Context) {
        ApmConfig.init(context)
        ApmConfig.setAppVersion(AppInfo.getAppVersion())
        ApmConfig.setUserId(DeviceUtils2.getQiyiId())
        ApmConfig.setPageId(AppInfo.getPageId())
        // The version constant is used whenever it is neither null nor empty; otherwise the
        // device-reported app version is used.
        ApmConfig.setAppVersionName(
            if (!TextUtils.isEmpty(CartoonConstants.CLIENT_VERSION_FOR_HUIDU)) CartoonConstants.CLIENT_VERSION_FOR_HUIDU
            else DeviceUtils2.getAppVersion()
        )
        // The process-name field receives an ABI label chosen by is64Bit, not the name of a
        // process.
        ApmConfig.setProcessName(if (DeviceUtils.is64Bit()) "arm64-v8a" else "armeabi-v7a")
        ApmConfig.setSessionId(DeviceUtils2.getDeviceIdSecondary())
        ApmConfig.setDebugMode(false)
        ApmLogger.setLevel(3)
        ApmConfig.setApmEnabled(true)
        ApmConfig.setMmEnabled(true)
        ApmConfig.setPlatformMemFlag(true)
        ApmConfig.setPlatformCarrier("0.01")
        ApmConfig.setPlatformNetFlag(true)
        ApmConfig.setPlatformMode("0.01")
        ApmConfig.setPlatformRateF("0.90")
        ApmConfig.setPlatformDebug(true)
        ApmConfig.setPlatformKey("0.01")
        ApmConfig.setPlatformRate("0.90")
        ApmConfig.setPlatformFlag(true)
        ApmConfig.setPlatformThreshold("0.80")
        // The listener ignores both arguments, so no event reaches app code through it.
        ApmConfig.setListener { _, _ -> }
        ApmConfig.setSampleRates("1.0")
        ApmConfig.setUiEnabled(true)
        ApmConfig.startMonitoring()
    }
}
