/*
 * Tracks app-wide and per-package sessions and page visits, keeping in-memory start timestamps,
 * first-call flags and a set of active package names that is mirrored into SessionTimeStore. A
 * resume or a StartTask runs trackActivity, which compares the current time with stored start, end
 * and last-active times to choose a sub-type: 1 on the first call for a key, 2 after a long gap, 3
 * or 4 for a new active period. That choice decides whether the previous session's duration is
 * reported and pages are flushed. DurationTask records end times and reports a page's time from
 * the timestamp stored by StartTask.
 */
package app.stats3

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import app.util5.ActivityTracker
import util.ActivityUtils
import app.util5.ContextHelper
import app.util5.BankCardListView
import util.SessionTimeStore
import app.util5.StatsLogger
import app.util5.TimeIdUtils

internal object SessionTracker {

    private val SPLITTER = Regex(";")
    /**
     * Start times recorded by StartTask for each non-empty package name and read back by
     * DurationTask; the empty name uses globalTimestamp instead.
     */
    private val timestamps = HashMap<String, Long>()
    /**
     * Package names seen by trackActivity; saveActivities persists them as one ";"-joined string
     * so loadActivities can restore them after a restart.
     */
    private val activeActivities = HashSet<String>()
    private var globalTimestamp = 0L
    
    /**
     * Both flags read as true until disableTracking runs for that key, and a package missing from
     * enabledMap also counts as true.
     */
    private var enabledFlag = true
    private val enabledMap = HashMap<String, Boolean>()

    fun onResume(context: Context) {
        // The time is taken before posting, so the queued work uses the moment of the resume
        // rather than when the task happens to run.
        val timestamp = SystemClock.elapsedRealtime()
        TaskExecutor.postActTask {
            handleResume(context, timestamp)
        }
    }

    private fun handleResume(context: Context, timestamp: Long) {
        // Any pending page info under the empty key is uploaded before the app-wide session is
        // checked, with shouldFinish false so the long-gap sub-type 2 cannot be chosen here.
        uploadPage(context, "", true)
        trackActivity(context, "", timestamp, false)
    }

    class StartTask(
        private val startTime: Long,
        context: Context,
        private val activityName: String,
        private val packageName: String
    ) : Runnable {
        private val context = ContextHelper.getAppContext(context)

        override fun run() {
            // Order matters: the previous page info for this package is uploaded and cleared
            // first, then the start time is stored and fresh page info is created before the
            // session check runs.
            uploadPage(context, packageName, false)
            storeTimestamp(packageName, startTime)
            ActivityTracker.createActivityInfo(context, packageName, activityName)
            trackActivity(context, packageName, startTime, true)
        }
    }

    class DurationTask(
        private val startTime: Long,
        context: Context,
        private var activityName: String = "",
        private val packageName: String = ""
    ) : Runnable {

        private val context = ContextHelper.getAppContext(context)
        /**
         * Declared before the init block, so it reflects whether a name was passed in, even after
         * init fills activityName from the context.
         */
        private val ignoreActivity = activityName.isEmpty()

        init {
            if (activityName.isEmpty() && context is Activity) {
                activityName = BankCardListView.formatActivity(ActivityUtils.getActivityKey(context))
            }
        }

        override fun run() {
            SessionTimeStore.setEndTime(context, startTime, packageName)
            val currentTime = getTimestamp(packageName)
            // A zero means no StartTask stored a start for this package, or an earlier named
            // DurationTask already reset it, so nothing is reported.
            if (currentTime == 0L) return

            // Example: a stored start of 5000 and a startTime of 8000 give a page time of 3000 ms.
            val timeDiff = startTime - currentTime
            
            // Only an explicitly named activity resets the stored start timestamp
            if (!ignoreActivity) {
                storeTimestamp(packageName, 0L)
            }
            
            ActivityTracker.reportActivity(context, activityName, packageName, timeDiff)
        }
    }

    private fun trackActivity(context: Context, packageName: String, timestamp: Long, shouldFinish: Boolean) {
        addActiveActivity(context, packageName)
        
        val startTime = SessionTimeStore.getStartTime(context, packageName)
        val endTime = SessionTimeStore.getEndTime(context, packageName)
        val lastActiveTime = SessionTimeStore.getLastActiveTime(context, packageName)
        
        // isEnabled is true until disableTracking clears it, so the first call for each key in a
        // process takes sub-type 1 and flips the flag off.
        val isDisabled = isEnabled(packageName)
        val shouldReportDuration: Boolean
        val subType: String
        val shouldReportActivity: Boolean

        if (isDisabled) {
            disableTracking(packageName)
            subType = "1"
            shouldReportDuration = true
            shouldReportActivity = true
        } else if (shouldFinish && (timestamp - endTime > StatsConfig.getReportMode(context) * 1000)) {
            subType = "2"
            shouldReportDuration = true
            shouldReportActivity = true
        } else {
            // Offset that converts elapsed-realtime values to wall-clock time
            val realTimeOffset = System.currentTimeMillis() - SystemClock.elapsedRealtime()
            // Last-active and current times are elapsed-realtime values, so both are shifted by
            // the same offset before the calendar-day check.
            if (!TimeIdUtils.instance.isSameDay(realTimeOffset + lastActiveTime, realTimeOffset + timestamp)) {
                subType = "4"
                shouldReportDuration = false
                shouldReportActivity = true
            } else if (timestamp - lastActiveTime > 10800000) {
                // More than three hours since the last activity report
                subType = "3"
                shouldReportDuration = false
                shouldReportActivity = true
            } else {
                subType = "0"
                shouldReportDuration = false
                shouldReportActivity = false
            }
        }

        if (shouldReportDuration) {
            reportDuration(context, startTime, endTime, subType, packageName, timestamp)
        }
        if (shouldReportActivity) {
            reportActivity(context, subType, packageName, timestamp)
        }
    }

    /**
     * Starts a new session at timestamp by moving both stored start and end there, after reporting
     * the old session from the values read before the overwrite.
     */
    private fun reportDuration(
        context: Context,
        startTime: Long,
        endTime: Long,
        subType: String,
        packageName: String,
        timestamp: Long
    ) {
        SessionTimeStore.setStartTime(context, timestamp, packageName)
        SessionTimeStore.setEndTime(context, timestamp, packageName)

        if (startTime != 0L) {
            // Example: start 1000 and end 61000 give 60000 ms; a missing end (0) reports 0 instead
            // of a negative span.
            val duration = if (endTime != 0L) endTime - startTime else 0L
            saveDuration(context, duration, packageName)
        }

        StatsConfig.getOrCreateSessionId(context, packageName)
        flushActivities(context, packageName, subType, timestamp)
    }

    private fun reportActivity(
        context: Context,
        subType: String,
        packageName: String,
        timestamp: Long
    ) {
        // Stores the time as last-active, so the three-hour and new-day checks on later calls
        // measure from this report.
        SessionTimeStore.setLastActiveTime(context, timestamp, packageName)
        StatsReporter.reportSubType(context, subType, packageName)
    }

    private fun saveDuration(context: Context, duration: Long, packageName: String) {
        StatsLogger.log("LastDuration: ", duration)
        // A negative span, such as an end stored before the start, is reported as 0.
        val validDuration = if (duration < 0) 0L else duration
        StatsReporter.reportSession(
            context,
            StatsConfig.getKeyForPackage(context, packageName),
            StatsConfig.getTimeForPackage(context, packageName),
            validDuration,
            packageName
        )
    }

    private fun flushActivities(context: Context, packageName: String, subType: String, timestamp: Long) {
        // Only the app-wide session (empty key) flushes pages; per-package calls stop here.
        if (packageName.length > 0) return

        if (subType == "1") {
            loadActivities(context)
            // A copy is iterated because finishActivity removes entries from activeActivities
            // during the loop.
            for (activity in HashSet(activeActivities)) {
                uploadPage(context, activity, true)
                finishActivity(context, activity, timestamp)
            }
            // Persists the set after the removals so the stored list matches memory.
            saveActivities(context)
        } else {
            for (activity in activeActivities) {
                uploadPage(context, activity, true)
            }
        }
    }

    private fun uploadPage(context: Context, packageName: String, force: Boolean) {
        val info = ActivityTracker.getActivityInfo(context, packageName)
        // No activity name means nothing is pending, so each recorded page info is uploaded once
        // and then cleared.
        if (info.activityName.isEmpty()) return
        
        StatsReporter.reportEvent(
            context,
            info.activityName,
            packageName,
            info.sid,
            info.sidTime,
            info.duration,
            force
        )
        ActivityTracker.clearActivity(context, packageName)
    }

    private fun finishActivity(context: Context, packageName: String, timestamp: Long) {
        val start = SessionTimeStore.getStartTime(context, packageName)
        val end = SessionTimeStore.getEndTime(context, packageName)
        
        // Skips packages whose flag was cleared or that have no open session (start 0).
        if (!isEnabled(packageName) || start == 0L) return

        val duration = if (end == 0L) 0L else end - start
        saveDuration(context, duration, packageName)
        StatsConfig.getOrCreateSessionId(context, packageName)
        // Start is cleared and end set to the flush time, so a later check sees this package's
        // session as closed.
        SessionTimeStore.setStartTime(context, 0L, packageName)
        SessionTimeStore.setEndTime(context, timestamp, packageName)
        activeActivities.remove(packageName)
    }

    private fun addActiveActivity(context: Context, packageName: String) {
        // Writes to storage only when a new non-empty name is added, so repeated calls for the
        // same package cost nothing.
        if (packageName.isNotEmpty() && packageName !in activeActivities) {
            activeActivities.add(packageName)
            saveActivities(context)
        }
    }

    private fun disableTracking(packageName: String) {
        if (packageName.isEmpty()) {
            enabledFlag = false
        } else {
            enabledMap[packageName] = false
        }
    }

    private fun storeTimestamp(packageName: String, time: Long) {
        if (packageName.isEmpty()) {
            globalTimestamp = time
        } else {
            timestamps[packageName] = time
        }
    }

    private fun isEnabled(packageName: String): Boolean {
        if (packageName.isEmpty()) {
            return enabledFlag
        }
        return enabledMap[packageName] ?: true
    }

    private fun getTimestamp(packageName: String): Long {
        if (packageName.isEmpty()) {
            return globalTimestamp
        }
        return timestamps[packageName] ?: 0L
    }

    private fun saveActivities(context: Context) {
        val serialized = activeActivities.joinToString(";")
        // Always saved under the empty package key, as one app-wide list.
        SessionTimeStore.setActiveActivities(context, serialized, "")
    }

    private fun loadActivities(context: Context) {
        val serialized = SessionTimeStore.getActiveActivities(context, "")
        // Entries are added to the in-memory set rather than replacing it, so names already
        // present are kept.
        if (serialized.isEmpty()) return
        
        val parts = serialized.split(SPLITTER)
        // Trailing empty entries are dropped
        val activities = if (parts.isNotEmpty()) {
            parts.dropLastWhile { it.isEmpty() }
        } else {
            emptyList()
        }
        activeActivities.addAll(activities)
    }
}
