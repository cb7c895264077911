package util

import android.content.Context
import app.stats3.SpHelper

/**
 * The statistics session key and the time it was made, per package name ("" holds the shared
 * session); "" when none is stored.
 */
object PingbackComponents {
    private const val NAME = "qy_statistics_session"

    fun getKey(context: Context, packageName: String): String =
        SpHelper.getString(context, NAME, SpHelper.buildKey(packageName, "session_key"), "")

    fun storeKey(context: Context, key: String, packageName: String) =
        SpHelper.putString(context, NAME, SpHelper.buildKey(packageName, "session_key"), key)

    fun getTime(context: Context, packageName: String): String =
        SpHelper.getString(context, NAME, SpHelper.buildKey(packageName, "session_time"), "")

    fun storeTime(context: Context, time: String, packageName: String) =
        SpHelper.putString(context, NAME, SpHelper.buildKey(packageName, "session_time"), time)
}
