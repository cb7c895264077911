/*
 * Decides whether a target app can take a payment hand-off: its package must be installed and a
 * view intent for its scheme must resolve to an activity. When neither app qualifies, it can send
 * the user to a store listing or to a download page. getAppStatus tries isAwemeAvailable before
 * isAwemeLiteAvailable, so when both qualify the first status wins.
 */
package com.ss.android.melrevan.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ss.android.melrevan.activity.MelreVanEntranceActivity
import com.velreren.video.child.R

object MelreVanDownloadUtil {

    private fun isPackageInstalled(context: Context?, packageName: String?): Boolean {
        if (context == null || packageName == null) {
            return false
        }

        // Any lookup failure, such as a package that is not installed, is caught and reported as
        // false.
        return try {
            context.packageManager.getApplicationInfo(packageName, 0) != null
        } catch (e: Exception) {
            false
        }
    }

    private fun isAwemeLiteAvailable(context: Context?): Boolean {
        // Both conditions must hold. A package that is installed but has no handler for the fixed
        // scheme counts as unavailable.
        return isPackageInstalled(context, "com.ss.android.ugc.aweme.lite") &&
                canResolveScheme(context, "ttcjpay://melrevan/awemelite")
    }

    private fun canResolveScheme(context: Context?, scheme: String): Boolean {
        if (context == null) {
            return false
        }

        // A bare ACTION_VIEW intent makes resolution depend only on the scheme. A null result
        // means no installed activity handles it.
        return Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(scheme)
        }.resolveActivity(context.packageManager) != null
    }

    private fun openDownloadPage(activity: Activity): Boolean {
        val downloadIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://pay.example/cashdesk/download"))
        // Returns false instead of starting an activity nobody handles, which would throw
        // ActivityNotFoundException.
        if (downloadIntent.resolveActivity(activity.packageManager) == null) {
            return false
        }

        // A chooser wraps the intent so the user picks the handler; its title comes from a string
        // resource.
        activity.startActivity(
            Intent.createChooser(
                downloadIntent,
                activity.getString(R.string.download_chooser_title)
            )
        )
        return true
    }

    fun isAwemeAvailable(context: Context?): Boolean {
        return isPackageInstalled(context, "com.ss.android.ugc.aweme") &&
                canResolveScheme(context, MelreVanEntranceActivity.getScheme())
    }

    fun getAppStatus(context: Context?): AppStatus {
        return when {
            isAwemeAvailable(context) -> AppStatus.AWEME_AVAILABLE
            isAwemeLiteAvailable(context) -> AppStatus.AWEME_LITE_AVAILABLE
            else -> AppStatus.UNAVAILABLE
        }
    }

    fun openAwemeInMarket(activity: Activity): Boolean {
        val marketIntent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse("market://details?id=com.ss.android.ugc.aweme")
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        if (marketIntent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(marketIntent)
            return true
        }

        // The web page is tried only when no store app resolves the market URI. The result reports
        // whether either one was launched.
        return openDownloadPage(activity)
    }

    enum class AppStatus {
        AWEME_AVAILABLE,
        AWEME_LITE_AVAILABLE,
        UNAVAILABLE
    }
}
