/*
 * Reports whether the running package has been granted the internet or network-state permission,
 * checked through PackageManager against its own package name.
 */
package app.util5

import android.content.Context
import android.content.pm.PackageManager

object PermissionChecker {

    fun hasInternetPermission(context: Context): Boolean =
        hasPermission(context, "android.permission.INTERNET")

    fun hasNetworkStatePermission(context: Context): Boolean =
        hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")

    private fun hasPermission(context: Context, permission: String): Boolean {
        return try {
            val pm = context.packageManager
            // A null PackageManager or any thrown exception counts as not granted.
            pm != null && pm.checkPermission(permission, context.packageName) == PackageManager.PERMISSION_GRANTED
        } catch (ignored: Exception) {
            false
        }
    }
}
