package app.util5

import android.content.Context

/**
 * Whether the statistics module may read its stored configs and send reports: only while
 * reporting is switched on and the app holds the internet permission.
 */
object ReportGate {
    fun isAllowed(context: Context, enabled: Boolean): Boolean {
        return enabled && PermissionChecker.hasInternetPermission(context)
    }
}
