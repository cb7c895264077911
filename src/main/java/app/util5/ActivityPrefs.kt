/*
 * Persists the current activity record of each package (activity name, sid, sid time and duration)
 * in the SharedPreferences store named by NAME, through SpHelper. Every key is built by
 * SpHelper.buildKey from the package name and a fixed suffix. Each getter falls back to an empty
 * string or 0 when nothing was saved.
 */
package app.util5

import android.content.Context
import app.stats3.SpHelper
import app.util2.UnitValue

object ActivityPrefs {

    private const val NAME = "qy_statistics_act"
    private const val NAME_DURATION = "duration"
    private const val NAME_ACTIVITY_NAME = "activity_name"
    private const val NAME_SID = "sid"
    private const val NAME_SID_TIME = "sid_time"

    /**
     * Overwrites the previous duration instead of adding to it.
     */
    fun saveDuration(context: Context, duration: Long, packageName: String) =
        SpHelper.putLong(context, NAME, SpHelper.buildKey(packageName, NAME_DURATION), duration)

    fun saveActivityName(context: Context, activityName: String, packageName: String) =
        SpHelper.putString(context, NAME, SpHelper.buildKey(packageName, NAME_ACTIVITY_NAME), activityName)

    fun saveSid(context: Context, sid: String, packageName: String) =
        SpHelper.putString(context, NAME, SpHelper.buildKey(packageName, NAME_SID), sid)

    fun saveSidTime(context: Context, sidTime: String, packageName: String) =
        SpHelper.putString(context, NAME, SpHelper.buildKey(packageName, NAME_SID_TIME), sidTime)

    /**
     * Returns an empty string both when nothing was saved and after ActivityTracker.clearActivity,
     * so those two cases read back the same.
     */
    fun getActivityName(context: Context, packageName: String): String =
        SpHelper.getString(context, NAME, SpHelper.buildKey(packageName, NAME_ACTIVITY_NAME), "")

    fun getDuration(context: Context, packageName: String): Long =
        SpHelper.getLong(context, NAME, SpHelper.buildKey(packageName, NAME_DURATION), 0)

    fun getSid(context: Context, packageName: String): String =
        SpHelper.getString(context, NAME, SpHelper.buildKey(packageName, NAME_SID), "")

    fun getSidTime(context: Context, packageName: String): String =
        SpHelper.getString(context, NAME, SpHelper.buildKey(packageName, NAME_SID_TIME), "")
}
