/*
 * Keeps a repeating confirm request alive for each received push message until a response arrives,
 * its cached file disappears or its scheduled state reaches END. An incoming message is recorded
 * by its bizContentId in PushFutureRegistry's listener list, which is mirrored as JSON into
 * FilterStore. Its payload is saved through the message store, and a ConfirmTask is scheduled on
 * the HCSDK executor and kept in PushFutureRegistry's future map. Each ConfirmTask run resends the
 * request or calls endTask, which cancels the schedule, drops the record and deletes the stored
 * message. A socket close cancels schedules but keeps records, so checkPendingConfirms can reload
 * them and schedule again.
 */
package com.iqiyi.kepler.push.obvetra.dual

import android.content.Context
import com.iqiyi.hcim.core.im.HCSDK
import storage.FilterStore
import app.obvetra.PushSender
import push.log.PushLogger
import pushproto.PushConfirmReq
import pushproto.PushMessage
import org.json.JSONArray
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * Methods that need a Context skip their work when the weak reference returns null.
 */
class ObveTraDualConfirmManager(context: Context, private val obveTraSender: PushSender, private val pushAppId: String?, private val pushExtra: String?) {
    private val appContextRef: WeakReference<Context> = WeakReference(context.applicationContext)
    private val messageStore: ObveTraDualMessageStorage = ObveTraDualMessageStorage()

    /**
     * Builds a fresh request from the current pushAppId and pushExtra; returns null with a warning
     * when pushAppId is null, and sends an empty string when pushExtra is null.
     */
    private fun createConfirmReq(startTime: Long, bizId: String): PushConfirmReq? {
        val throwTask = pushAppId ?: run {
            PushLogger.warn("ObveTraDualConfirm", "KPush is not initialized")
            null
        } ?: return null
        return PushConfirmReq().apply {
            pushAppId = throwTask
            pushExtra = this@ObveTraDualConfirmManager.pushExtra ?: ""
            this.bizContentId = bizId
            this.startTime = startTime
        }
    }

    // Reloads the persisted records and restarts a confirm task for each of them.
    fun checkPendingConfirms() {
        PushLogger.info("ObveTraDualConfirm", "checkPendingPushDualConfirmReq")
        val throwTask = appContextRef.get() ?: null
        if (throwTask == null) return
        throwTask.let { ctx ->
            getScheduledExecutor()?.execute {
                // Rebuilds the shared record list from FilterStore before iterating it.
                initRecordedIds(ctx)
                val recordIterator = PushFutureRegistry.getListenerList().iterator()

                while (recordIterator.hasNext()) {
                    val it: PushMsgRecord = recordIterator.next()
                    val bizId = it.bizContentId
                    // Records whose message is no longer stored are skipped but stay in the list.
                    val timestamp = messageStore.loadMessage(ctx, bizId) ?: continue
                    val startTime = timestamp.startTime
                    val bizContentId = timestamp.bizContentId

                    val req: PushConfirmReq? = createConfirmReq(startTime, bizContentId)
                    // A null request only comes from a null pushAppId, which would fail for every
                    // record, so the whole loop is abandoned.
                    if (req == null) {
                        return@execute
                    }
                    // The record's startTime, the time it was recorded, drives the schedule state,
                    // while the request carries the message's own startTime.
                    startDualReqTask(bizId, req, it.startTime)
                }

            }
        }
    }

    /**
     * Ends the task for a confirmed message: stops its schedule, removes its record and deletes
     * its stored message.
     */
    fun onRespReceived(bizContentId: String) {
        PushLogger.info("ObveTraDualConfirm", "endTaskWhenRespReceived：$bizContentId")
        endTask(bizContentId)
    }

    /**
     * Returns null when the context has been cleared or the store has nothing for the id.
     */
    fun getPushMessage(bizContentId: String?): PushMessage? {
        return appContextRef.get()?.let {
            messageStore.loadMessage(it, bizContentId)
        }
    }

    fun onReceivePushMessage(message: PushMessage, rawMessage: ByteArray) {
        PushLogger.info("ObveTraDualConfirm", "onReceivePushMessage：${message.bizContentId}")
        val bizId = message.bizContentId
        // Messages without an id or with an empty raw payload are ignored.
        if (bizId.isNullOrEmpty()) return
        if (rawMessage.isEmpty()) return
        appContextRef.get()?.let {
            val now = System.currentTimeMillis()
            // recordBizContentId returns false for an id already recorded, so a redelivered
            // message is neither stored again nor rescheduled.
            if (recordBizContentId(it, bizId, now)) {
                messageStore.saveMessage(it, message, rawMessage)
                val req = createConfirmReq(message.startTime, bizId)
                // The receive time, not message.startTime, goes to the schedule state, matching
                // what checkPendingConfirms later passes from the persisted record.
                if (req != null) startDualReqTask(bizId, req, now)
            }
        }
    }

    /**
     * Cancels running schedules but leaves records and stored messages in place, so
     * checkPendingConfirms can resume them.
     */
    fun onSocketConnectClose() {
        PushLogger.info("ObveTraDualConfirm", "onSocketConnectClose")
        PushFutureRegistry.getFutureMap().keys.forEach {
            this.stopDualReqTask(it)
        }
    }

    /**
     * The schedule is cancelled first so no further run resends while the record and message are
     * being removed.
     */
    private fun endTask(bizContentId: String) {
        stopDualReqTask(bizContentId)
        appContextRef.get()?.let {
            removeBizContentId(it, bizContentId)
            messageStore.deleteMessage(it, bizContentId)
            PushLogger.info("ObveTraDualConfirm", "end req task：$bizContentId")
        }
    }

    /**
     * Null when HCSDK has no executor; callers then schedule or cancel nothing.
     */
    private fun getScheduledExecutor(): ScheduledExecutorService? = HCSDK.INSTANCE.scheduledExecutor

    private fun initRecordedIds(context: Context) {
        val jsonStr = FilterStore.load(context)
        PushLogger.info("ObveTraDualConfirm", "initRecordedBizContentId: $jsonStr")
        PushFutureRegistry.getListenerList().clear()
        PushFutureRegistry.getListenerList().addAll(parseRecordList(jsonStr))
    }

    /**
     * Called when a task's state changes: the current schedule is cancelled and replaced by one
     * whose delay and period both equal the new state's period in minutes, so period 5 gives a run
     * after 5 minutes and every 5 after. Without a task or executor, or when scheduling fails, the
     * entry is dropped from the future map, which makes later runs of a leftover task return
     * early.
     */
    private fun resetScheduledPeriod(bizContentId: String, future: ObveTraDualScheduledFuture?, task: ConfirmTask?) {
        if (future == null) return
        if (task == null || getScheduledExecutor() == null) {
            PushFutureRegistry.getFutureMap().remove(bizContentId)
            return
        }
        future.future.cancel(true)
        val period = future.state.period()
        val scheduledFuture = getScheduledExecutor()?.scheduleAtFixedRate(task, period.toLong(), period.toLong(), TimeUnit.MINUTES)
        if (scheduledFuture == null) {
            PushFutureRegistry.getFutureMap().remove(bizContentId)
            return
        }
        // The same holder stays in the map and only its future is swapped, so its state is kept.
        future.future = scheduledFuture
        PushLogger.info("ObveTraDualConfirm", "resetScheduledPeriod: ${task.confirmReq?.bizContentId}, $period")
    }

    /**
     * Adds a record and persists the whole list; returns false, changing nothing, for a duplicate
     * or blank id. Receiving id A twice: the first call adds and saves A, the second finds A and
     * returns false.
     */
    private fun recordBizContentId(context: Context, bizId: String, startTime: Long): Boolean {
        val iterator = PushFutureRegistry.getListenerList().iterator()
        val matchesBizId = iterator
        while (matchesBizId.hasNext()) {
            val it = matchesBizId.next()
            if (it.bizContentId == bizId) {
                return false
            }
        }
        val record = if (bizId.isBlank()) null else PushMsgRecord(bizId, startTime)
        PushFutureRegistry.getListenerList().add(record ?: return false)
        val jsonStr = serializeRecordList(PushFutureRegistry.getListenerList())
        PushLogger.info("ObveTraDualConfirm", "initRecordedBizContentId: $jsonStr")
        FilterStore.save(context, jsonStr)
        return true
    }

    /**
     * An existing schedule for the id is cancelled first so one id never has two tasks. The first
     * run comes after 1 second, later runs every period minutes given in seconds: period 2 gives
     * runs at 1 s, 121 s, 241 s. Nothing is registered if the context is gone or no executor
     * exists.
     */
    private fun startDualReqTask(bizContentId: String, confirmReq: PushConfirmReq, startTime: Long) {
        if (PushFutureRegistry.getFutureMap().containsKey(bizContentId)) {
            this.stopDualReqTask(bizContentId)
        }
        val context = appContextRef.get() ?: return
        val task = ConfirmTask(context, confirmReq)
        val result: ObveTraDualScheduledFuture = ObveTraDualScheduledFuture(startTime)
        val period = result.getState().period()
        val scheduledFuture = getScheduledExecutor()?.scheduleAtFixedRate(task, 1L, 60L * period, TimeUnit.SECONDS)
        if (scheduledFuture == null) {
            return
        }
        result.setFuture(scheduledFuture)
        PushFutureRegistry.getFutureMap().put(bizContentId, result)
        PushLogger.info("ObveTraDualConfirm", "start dual req task：$bizContentId, and period: $period")
    }

    /**
     * cancel(false) lets a run already in progress finish; the map entry is removed whether or not
     * a future was found, and an empty id is ignored.
     */
    private fun stopDualReqTask(bizContentId: String) {
        if (bizContentId.length == 0) return
        PushFutureRegistry.getFutureMap()[bizContentId]?.let {
            if (getScheduledExecutor() != null) {
                it.future.cancel(false)
            }
        }
        PushFutureRegistry.getFutureMap().remove(bizContentId)
        PushLogger.info("ObveTraDualConfirm", "stopDualReqScheduledTask: $bizContentId")
    }

    /**
     * Removes every record with the id, then saves the remaining list back to FilterStore.
     */
    private fun removeBizContentId(context: Context, bizContentId: String) {
        PushFutureRegistry.getListenerList().removeAll {
            it.bizContentId == bizContentId
        }
        val jsonStr = serializeRecordList(PushFutureRegistry.getListenerList())
        FilterStore.save(context, jsonStr)
        PushLogger.info("ObveTraDualConfirm", "deleteBizContentId：$bizContentId, now: $jsonStr")
    }

    /**
     * Expects a JSON array of objects with bizContentId and startTime. Non-object entries are
     * skipped; a missing key or bad JSON throws, is logged, and records parsed so far are still
     * returned, so [ok, no startTime, ok] yields one record.
     */
    private fun parseRecordList(jsonString: String): List<PushMsgRecord> {
        val result = ArrayList<PushMsgRecord>()
        if (jsonString.isBlank()) return result

        try {
            val array = JSONArray(jsonString)

            val size = array.length()
            for (i in 0..size - 1) {
                val obj = array.optJSONObject(i) ?: continue
                val bizId = obj.getString("bizContentId")
                val startTime = obj.getLong("startTime")
                result.add(PushMsgRecord(bizId, startTime))
            }
        } catch (err: Throwable) {
            PushLogger.error("ObveTraDualConfirm", "toPushMsgRecordList", err)
        }

        return result
    }

    /**
     * Writes the same keys parseRecordList reads, so the list round-trips through FilterStore.
     */
    private fun serializeRecordList(list: List<PushMsgRecord>): String {
        val array = JSONArray()
        list.forEach {
            val obj = JSONObject().apply {
                put("bizContentId", it.bizContentId)
                put("startTime", it.startTime)
            }
            array.put(obj)
        }
        return array.toString()
    }

    // Resends the dual confirm request until the task ends or its cached message is gone.
    private inner class ConfirmTask(
        context: Context,
        val confirmReq: PushConfirmReq?
    ) : Runnable {
        /**
         * A cleared reference makes a run return without ending the task.
         */
        private val contextRef: WeakReference<Context> = WeakReference(context)

        override fun run() {
            val req = confirmReq ?: return
            val bizId = req.bizContentId
            // No map entry means the task was stopped or never registered, so the run does
            // nothing.
            val future = PushFutureRegistry.getFutureMap()[bizId] ?: return
            // checkOvertime may move the state on using the current time; END then finishes the
            // task below.
            future.checkOvertime(System.currentTimeMillis())

            val state = future.getState()
            PushLogger.info("ObveTraDualConfirm", "run, state: ${state.name}")
            if (state == ObveTraDualScheduledFuture.ScheduledState.END) {
                endTask(bizId)
                return
            }
            val context = contextRef.get() ?: return
            // A missing cache file means the message was removed, so the task ends instead of
            // resending.
            if (!messageStore.hasCachedFile(context, bizId)) {
                endTask(bizId)
                return
            }
            val startTime = req.startTime
            val bizContentId = req.bizContentId
            // Rebuilt each run so it reflects the current pushAppId and pushExtra; it is null if
            // pushAppId is null.
            val newReq = createConfirmReq(startTime, bizContentId)
            obveTraSender.sendPushDualConfirmReq(newReq, req.pushAppId)
            PushLogger.info("ObveTraDualConfirm", "run bizContentId: ${req.bizContentId}")
            // A state change brings a new period, so the schedule is rebuilt with it.
            if (future.isStateChanged) resetScheduledPeriod(bizId, future, this)
        }
    }

    /**
     * Persisted record; startTime is the time the message was recorded, used to rebuild the
     * schedule state after a restart.
     */
    data class PushMsgRecord(val bizContentId: String, val startTime: Long)
}
