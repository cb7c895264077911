/*
 * Public entry points that turn app events into stored and uploaded statistics. Launch, activity
 * enter and activity leave are timestamped and handed to SessionTracker tasks on the activity
 * handler thread. The other report calls move to the TaskExecutor pool, where a record method
 * builds a value through StatsBuilder.createValue with its own type code. A dispatch method then
 * builds requests and posts one task to the QYS_TASK handler thread. That task inserts the
 * requests into PrimaryPageDao or SecondaryPageDao and, except for batched events, asks
 * StatsUploader to drain that table. Inserts and drains share that single thread, so they run in
 * posting order.
 */
package app.stats3

import android.content.Context
import android.os.SystemClock
import app.constants.QyStatisticsInfo
import app.constants.StatisticsValue
import app.pagecache.PrimaryPageDao
import app.pagecache.SecondaryPageDao
import app.util5.BankCardListView
import app.util5.ContextHelper
import logging.Logger2

object StatsReporter {

    fun reportLaunch(context: Context) {
        val now = SystemClock.elapsedRealtime()
        // The timestamp is taken on the calling thread before queueing, so a wait in the queue
        // does not shift it.
        TaskExecutor.postActTask(SessionTracker.DurationTask(now, context))
    }

    fun reportSubType(context: Context, subType: String, packageName: String) {
        val appCtx = ContextHelper.getAppContext(context)
        // recordSubType stores into the primary table, and dispatchStatistics drains that table
        // itself. flushInBackground separately uploads whatever is already waiting in the
        // secondary table.
        TaskExecutor.execute3(Runnable { recordSubType(appCtx, packageName, subType) })
        flushInBackground(context)
    }

    fun reportActivityEnter(context: Context, activityName: String, packageName: String = "") {
        val name = BankCardListView.formatActivity(activityName)
        val now = SystemClock.elapsedRealtime()
        // Entering posts a DurationTask with the formatted name and the time of the call. Leaving,
        // below, posts a StartTask with the same kinds of arguments.
        TaskExecutor.postActTask(SessionTracker.DurationTask(now, context, name, packageName))
    }

    fun reportSession(
        context: Context,
        sid: String,
        sidTime: String,
        duration: Long,
        packageName: String,
    ) {
        // Pool tasks get the context returned by ContextHelper.getAppContext, not the caller's
        // context itself.
        val appCtx = ContextHelper.getAppContext(context)
        TaskExecutor.execute3(Runnable { recordSessionTime(appCtx, packageName, duration, sid, sidTime) })
    }

    fun reportPlayInfo(
        context: Context,
        aid: String,
        tvId: String,
        cid: String,
        pid: String,
        duration: Long,
        sid: String,
        sidTime: String,
    ) {
        val appCtx = ContextHelper.getAppContext(context)
        TaskExecutor.execute3(
            Runnable { recordPlayDuration(appCtx, aid, tvId, cid, pid, duration, sid, sidTime) }
        )
    }

    fun reportEvent(
        context: Context,
        activityName: String,
        packageName: String,
        sid: String,
        sidTime: String,
        duration: Long,
        immediate: Boolean,
    ) {
        val appCtx = ContextHelper.getAppContext(context)
        TaskExecutor.execute3(
            Runnable { recordEvent(appCtx, packageName, duration, sid, sidTime, activityName, immediate) }
        )
    }

    fun reportClick(
        context: Context,
        aid: String,
        tvId: String,
        cid: String,
        pid: String,
        sid: String,
        sidTime: String,
    ) {
        val appCtx = ContextHelper.getAppContext(context)
        TaskExecutor.execute3(
            Runnable { recordClickInfo(appCtx, aid, tvId, cid, pid, sid, sidTime) }
        )
    }

    fun reportActivityLeave(context: Context, activityName: String, packageName: String = "") {
        val name = BankCardListView.formatActivity(activityName)
        val now = SystemClock.elapsedRealtime()
        TaskExecutor.postActTask(SessionTracker.StartTask(now, context, name, packageName))
    }

    private fun recordSubType(context: Context, packageName: String, subType: String) {
        // Type "1" record. The subtype argument replaces the "0" default set by createValue. A
        // null value means createValue already logged an error, and the event is dropped.
        val value = StatsBuilder.createValue("1", context, packageName) ?: return
        value.subtype = BankCardListView.encode(subType)
        dispatchStatistics(context, value)
    }

    private fun recordSessionTime(
        context: Context,
        packageName: String,
        duration: Long,
        sid: String,
        sidTime: String,
    ) {
        // Type "2" record. Duration is written as decimal text, and sid and sttime overwrite the
        // sid that createValue filled in.
        val value = StatsBuilder.createValue("2", context, packageName) ?: return
        value.duration = BankCardListView.encode(duration.toString())
        value.sid = BankCardListView.encode(sid)
        value.sttime = BankCardListView.encode(sidTime)
        dispatchStatistics(context, value)
    }

    private fun recordClickInfo(
        context: Context,
        aid: String,
        tvId: String,
        cid: String,
        pid: String,
        sid: String,
        sidTime: String,
    ) {
        // Type "3" record with no package, so pkg keeps the template's package. The content ids
        // come from fillIds.
        val value = StatsBuilder.createValue("3", context, "") ?: return
        StatsBuilder.fillIds(value, aid, tvId, cid, pid)
        value.sid = BankCardListView.encode(sid)
        value.sttime = BankCardListView.encode(sidTime)
        dispatchStatistics(context, value)
    }

    private fun recordPlayDuration(
        context: Context,
        aid: String,
        tvId: String,
        cid: String,
        pid: String,
        duration: Long,
        sid: String,
        sidTime: String,
    ) {
        // Type "4" record. It is built like the click record, plus the duration set by
        // fillIdsWithTime.
        val value = StatsBuilder.createValue("4", context, "") ?: return
        StatsBuilder.fillIdsWithTime(value, aid, tvId, cid, pid, duration)
        value.sid = BankCardListView.encode(sid)
        value.sttime = BankCardListView.encode(sidTime)
        dispatchStatistics(context, value)
    }

    private fun recordEvent(
        context: Context,
        packageName: String,
        duration: Long,
        sid: String,
        sidTime: String,
        activityName: String,
        immediate: Boolean,
    ) {
        // Type "5" is the type that buildRequests checks against each config's activity blacklist,
        // using the act_name set below.
        val value = StatsBuilder.createValue("5", context, packageName) ?: return
        value.duration = BankCardListView.encode(duration.toString())
        value.sid = BankCardListView.encode(sid)
        value.sttime = BankCardListView.encode(sidTime)
        value.act_name = BankCardListView.encode(activityName)
        // Immediate events first remove any queued secondary drain. dispatchWithFlush then inserts
        // the event and posts a new drain, which runs after the event is in the table. Otherwise
        // the event waits in the secondary table for the next drainSecondary.
        if (immediate) {
            StatsUploader.cancelSecondary()
            dispatchWithFlush(context, value)
        } else {
            dispatchBatch(context, value)
        }
    }

    /**
     * Primary path. An empty request list means no config accepted the value, and nothing is
     * posted.
     */
    private fun dispatchStatistics(context: Context, value: StatisticsValue) {
        try {
            val requests = StatsBuilder.buildRequests(context, value)
            if (requests.isEmpty()) return
            TaskExecutor.postTaskReplacing(Runnable { flushPending(requests, context) })
        } catch (err: Exception) {
            Logger2.logError(err)
        }
    }

    /**
     * The drain is attempted even if the insert failed, so rows stored earlier still go out.
     * Catching Throwable keeps a DAO error from escaping into the handler thread.
     */
    private fun flushPending(requests: List<QyStatisticsInfo>, context: Context) {
        try {
            PrimaryPageDao.instance.insertRecords(requests)
        } catch (err: Throwable) {
            Logger2.logError(err)
        }
        try {
            StatsUploader.drainPrimary(context)
        } catch (err: Exception) {
            Logger2.logError(err)
        }
    }

    /**
     * Batch path. Stores into the secondary table without starting an upload.
     */
    private fun dispatchBatch(context: Context, value: StatisticsValue) {
        try {
            val requests = StatsBuilder.buildRequests(context, value)
            if (requests.isEmpty()) return
            TaskExecutor.postTaskReplacing(Runnable { uploadList(requests) })
        } catch (err: Exception) {
            Logger2.logError(err)
        }
    }

    private fun dispatchWithFlush(context: Context, value: StatisticsValue) {
        try {
            val requests = StatsBuilder.buildRequests(context, value)
            if (requests.isEmpty()) return
            TaskExecutor.postTaskReplacing(Runnable { uploadAndFlush(requests, context) })
        } catch (err: Exception) {
            Logger2.logError(err)
        }
    }

    private fun uploadList(requests: List<QyStatisticsInfo>) {
        try {
            SecondaryPageDao.instance.insertRecords(requests)
        } catch (err: Exception) {
            Logger2.logError(err)
        }
    }

    /**
     * The insert runs before drainSecondary, so the drain it posts to this same queue sees the new
     * rows.
     */
    private fun uploadAndFlush(requests: List<QyStatisticsInfo>, context: Context) {
        try {
            SecondaryPageDao.instance.insertRecords(requests)
        } catch (err: Exception) {
            Logger2.logError(err)
        }
        try {
            StatsUploader.drainSecondary(context)
        } catch (err: Exception) {
            Logger2.logError(err)
        }
    }

    /**
     * Only uploads rows already waiting in the secondary table and stores nothing itself.
     */
    private fun flushInBackground(context: Context) {
        TaskExecutor.postTaskReplacing(Runnable { flushQueue(context) })
    }

    private fun flushQueue(context: Context) {
        try {
            StatsUploader.drainSecondary(context)
        } catch (err: Exception) {
            Logger2.logError(err)
        }
    }
}
