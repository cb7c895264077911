/*
 * Saves and reads the session id and its time for each package through SpHelper's stats-string
 * methods, which take no store name, unlike the other preference objects here. Reads default to an
 * empty string. Each save returns UnitValue.INSTANCE whatever the put call returned.
 */
package app.util5

import android.content.Context
import app.stats3.SpHelper
import app.util2.UnitValue

object SessionPrefs {

    fun saveSessionId(context: Context, sid: String, packageName: String): UnitValue =
        SpHelper.putStatsString(context, SpHelper.buildKey(packageName, "session_id"), sid).let { UnitValue.INSTANCE }

    fun getSessionId(context: Context, packageName: String): String =
        SpHelper.getStatsString(context, SpHelper.buildKey(packageName, "session_id"), "")

    fun saveSessionIdTime(context: Context, sidTime: String, packageName: String): UnitValue =
        SpHelper.putStatsString(context, SpHelper.buildKey(packageName, "session_id_time"), sidTime).let { UnitValue.INSTANCE }

    fun getSessionIdTime(context: Context, packageName: String): String =
        SpHelper.getStatsString(context, SpHelper.buildKey(packageName, "session_id_time"), "")
}
