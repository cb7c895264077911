/*
 * Keeps one activity record per package in ActivityPrefs. reportActivity decides whether an event
 * starts a new record or only updates the stored duration. createActivityInfo builds a new record
 * from StatsConfig values, fillActivityInfo writes its four fields, and getActivityInfo reads them
 * back into an ActivityInfo.
 */
package app.util5

import android.content.Context
import app.constants.ActivityInfo
import app.stats3.StatsConfig

object ActivityTracker {

    fun createActivityInfo(context: Context, packageName: String, activityName: String): ActivityInfo {
        val key = StatsConfig.getKeyForPackage(context, packageName)
        val timeSecs = StatsConfig.getTimeForPackage(context, packageName)
        val activity = ActivityInfo(activityName, packageName, key, timeSecs)
        return fillActivityInfo(context, packageName, activity)
    }

    fun getActivityInfo(context: Context, packageName: String): ActivityInfo {
        val name = ActivityPrefs.getActivityName(context, packageName)
        val sid = ActivityPrefs.getSid(context, packageName)
        val sidTime = ActivityPrefs.getSidTime(context, packageName)
        val duration = ActivityPrefs.getDuration(context, packageName)
        return ActivityInfo(name, packageName, sid, sidTime, duration)
    }

    /**
     * Writes empty values instead of removing keys. The getters default to the same values, so a
     * cleared package reads back like one that was never recorded.
     */
    fun clearActivity(context: Context, packageName: String) {
        ActivityPrefs.saveActivityName(context, "", packageName)
        ActivityPrefs.saveSid(context, "", packageName)
        ActivityPrefs.saveSidTime(context, "", packageName)
        ActivityPrefs.saveDuration(context, 0L, packageName)
    }

    fun reportActivity(context: Context, activityName: String, packageName: String, time: Long) {
        if (activityName.isEmpty()) {
            ActivityPrefs.saveDuration(context, time, packageName)
            return
        }

        // A different activity than the cached one starts a new record
        val cachedName = ActivityPrefs.getActivityName(context, packageName)
        // An empty cached name, as after clearActivity, also counts as different, so the first
        // named report then starts a record. Example: with "A" cached, reporting "B" with time 500
        // builds a new record, and the 500 is not saved.
        if (cachedName != activityName) {
            createActivityInfo(context, packageName, activityName)
            return
        }

        ActivityPrefs.saveDuration(context, time, packageName)
    }

    fun fillActivityInfo(context: Context, packageName: String, activityInfo: ActivityInfo): ActivityInfo {
        ActivityPrefs.saveActivityName(context, activityInfo.activityName, packageName)
        ActivityPrefs.saveSid(context, activityInfo.sid, packageName)
        ActivityPrefs.saveSidTime(context, activityInfo.sidTime, packageName)
        ActivityPrefs.saveDuration(context, activityInfo.duration, packageName)
        return activityInfo
    }
}
