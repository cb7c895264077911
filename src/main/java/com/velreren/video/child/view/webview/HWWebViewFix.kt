/*
 * Clears the whole app's WebView cache once, only on SDK 29 devices whose brand, current WebView
 * package name and WebView version all match fixed strings. Each check returns early on mismatch.
 * A preference flag that defaults to true is set to false after the clear, so later calls skip it.
 */
package com.velreren.video.child.view.webview

import android.os.Build
import android.webkit.WebView
import app.globals.AppContext
import app.mode.PrefsStore
import app.util6.StorageUtils2
import java.util.Locale

/**
 * 华为/荣耀机器在android10（SDK 29）且华为webview版本为12.1.2.314时，
 * 清除整个app的webview缓存，并且只做一次。
 */
object HWWebViewFix {
    private const val CLEAN_APP_WEB_CACHE = "CLEAN_APP_WEB_CACHE"
    fun checkNeedFix() {
        val brand = Build.BRAND.lowercase(Locale.ROOT)
        val webviewVersion: String
        val packName: String
        // This check runs first, so getCurrentWebViewPackage, which needs API 26, is only reached
        // on API 29.
        if (Build.VERSION.SDK_INT != 29) {
            return
        }
        if (!brand.contains("huawei") && !brand.contains("honor")) {
            return
        }
        val webViewPackageInfo = WebView.getCurrentWebViewPackage()
         // A missing package gives empty strings, which then fail the contains checks below.
         webviewVersion = webViewPackageInfo?.versionName ?: ""
         packName = WebView.getCurrentWebViewPackage()?.packageName ?: ""
        if (!packName.contains("huawei")) {
            return
        }
        if (!webviewVersion.contains("12.1.2.314")) {//12.1.2.314
            return
        }
        // Clearing comes before the flag is written, so a crash during clearing leaves the flag
        // true and the clear is retried next time.
        val isNeedToClean = PrefsStore.getBoolean(AppContext.getContext(), CLEAN_APP_WEB_CACHE, true)
        if (isNeedToClean) {
            StorageUtils2.clearWebViewCache(AppContext.getContext())
            PrefsStore.put(AppContext.getContext(), CLEAN_APP_WEB_CACHE, false)

        }
    }
}
