package util

import android.content.Context
import app.stats3.SpHelper

/**
 * Session times of the statistics module, per package name ("" is the app itself): when the
 * session started and ended, when an activity was last reported, and the activities still open.
 * Times are the elapsed-realtime values the tracker passes in; 0 when never stored.
 */
object SessionTimeStore {
    private const val NAME = "qy_statistics_time"

    fun getStartTime(context: Context, packageName: String): Long =
        SpHelper.getLong(context, NAME, SpHelper.buildKey(packageName, "start_time"), 0L)

    fun setStartTime(context: Context, time: Long, packageName: String) =
        SpHelper.putLong(context, NAME, SpHelper.buildKey(packageName, "start_time"), time)

    fun getEndTime(context: Context, packageName: String): Long =
        SpHelper.getLong(context, NAME, SpHelper.buildKey(packageName, "end_time"), 0L)

    fun setEndTime(context: Context, time: Long, packageName: String) =
        SpHelper.putLong(context, NAME, SpHelper.buildKey(packageName, "end_time"), time)

    fun getLastActiveTime(context: Context, packageName: String): Long =
        SpHelper.getLong(context, NAME, SpHelper.buildKey(packageName, "last_active_time"), 0L)

    fun setLastActiveTime(context: Context, time: Long, packageName: String) =
        SpHelper.putLong(context, NAME, SpHelper.buildKey(packageName, "last_active_time"), time)

    /** The open activities as the tracker joined them; "" when none are stored. */
    fun getActiveActivities(context: Context, packageName: String): String =
        SpHelper.getString(context, NAME, SpHelper.buildKey(packageName, "active_activities"), "")

    fun setActiveActivities(context: Context, activities: String, packageName: String) =
        SpHelper.putString(context, NAME, SpHelper.buildKey(packageName, "active_activities"), activities)
}
