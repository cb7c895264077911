/*
 * Keeps per-package timing values (init time, start time and last pause time) plus a package-names
 * string in the qy_statistics_time preferences through SpHelper. Each key is built by
 * SpHelper.buildKey from the package name and a fixed suffix.
 */
package app.util5

import android.content.Context
import app.stats3.SpHelper
import app.util2.UnitValue

object TimePrefs {

    private const val NAME = "qy_statistics_time"

    /**
     * Returns 0 when nothing was saved, so an unset value cannot be told apart from a stored zero.
     * The other long getters behave the same way.
     */
    fun getInitTime(context: Context, packageName: String): Long =
        SpHelper.getLong(context, NAME, SpHelper.buildKey(packageName, "init_time"), 0)

    fun saveInitTime(context: Context, initTime: Long, packageName: String) =
        SpHelper.putLong(context, NAME, SpHelper.buildKey(packageName, "init_time"), initTime)

    /**
     * The value is stored as one string exactly as given. Nothing here splits or joins it.
     */
    fun savePackageNames(context: Context, packageNames: String, packageName: String) =
        SpHelper.putString(context, NAME, SpHelper.buildKey(packageName, "package_names"), packageNames)

    fun saveLastPauseTime(context: Context, lastPauseTime: Long, packageName: String) =
        SpHelper.putLong(context, NAME, SpHelper.buildKey(packageName, "last_pause_time"), lastPauseTime)

    fun getPackageNames(context: Context, packageName: String): String =
        SpHelper.getString(context, NAME, SpHelper.buildKey(packageName, "package_names"), "")

    fun getLastPauseTime(context: Context, packageName: String): Long =
        SpHelper.getLong(context, NAME, SpHelper.buildKey(packageName, "last_pause_time"), 0)

    fun saveStartTime(context: Context, startTime: Long, packageName: String) =
        SpHelper.putLong(context, NAME, SpHelper.buildKey(packageName, "start_time"), startTime)

    fun getStartTime(context: Context, packageName: String): Long =
        SpHelper.getLong(context, NAME, SpHelper.buildKey(packageName, "start_time"), 0)
}
