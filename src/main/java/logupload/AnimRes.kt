package logupload

import android.content.Context
import android.net.ConnectivityManager

/**
 * Network type of the active connection, as LogUploader reads it: 1 Wifi, 2 mobile, 3 Ethernet,
 * 0 any other type, -1 no connection.
 */
object AnimRes {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getNetWorkType(context: Context?): Int {
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return -1
        val info = cm.activeNetworkInfo
        if (info == null || !info.isConnected) return -1
        return when (info.type) {
            ConnectivityManager.TYPE_WIFI -> 1
            ConnectivityManager.TYPE_MOBILE -> 2
            ConnectivityManager.TYPE_ETHERNET -> 3
            else -> 0
        }
    }
}
