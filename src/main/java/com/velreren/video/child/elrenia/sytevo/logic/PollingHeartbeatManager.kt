/*
 * Polls a remote work status for each pair of work ID and task type until a result ends it, it
 * times out or it is stopped. startPolling registers a PollingTask under its key and polls right
 * away. pollOnce asks SyteVoRepo for the line or video status, and handleResult either ends the
 * task through its callback or reposts pollOnce on the main-looper Handler after the task's
 * interval. pollOnce, handleResult and scheduleNextPoll each check the task's cancelled flag, so
 * stopping a task only needs to set the flag and drop the map entry.
 */
package com.velreren.video.child.elrenia.sytevo.logic

import android.os.Handler
import android.os.Looper
import app.syrovel.SyteVoRepo
import logging.Logger2
import com.velreren.video.child.elrenia.sytevo.model.AiWorkStatusResponse
import com.velreren.video.child.elrenia.sytevo.model.ClubAiLinesVideoWork
import com.velreren.video.child.httpmanager.Resource
import com.velreren.video.child.httpmanager.Status

class PollingHeartbeatManager {

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Holds at most one task per key. An entry is removed when its task ends or is stopped, though
     * a queued Handler post may still hold the task object.
     */
    private val pollingTasks = mutableMapOf<String, PollingTask>()

    /**
     * Joins the ID and the type name, so one work can be polled for lines and for video at the
     * same time without the keys clashing.
     */
    private fun taskKey(workId: String, taskType: TaskType): String {
        return "$workId|${taskType.name}"
    }

    private fun intervalFor(taskType: TaskType): Long {
        return when (taskType) {
            TaskType.CREATE_LINES, TaskType.RECREATE_LINES -> 1000L
            TaskType.CREATE_VIDEO -> 5000L
        }
    }

    /**
     * The timeout is checked only here, at poll time. With a 30000 ms timeout and a 5000 ms
     * interval, the task ends on the first poll at or after 30000 ms since startTime, not at that
     * exact moment.
     */
    private fun pollOnce(task: PollingTask) {
        if (task.cancelled) return

        val timeout = task.timeoutMillis
        if (timeout != null && System.currentTimeMillis() - task.startTime >= timeout) {
            removeTask(task)
            task.callback.onTimeout(task.taskType)
            return
        }

        // pollCount rises before the request is sent, so the first onProgress call reports 1.
        task.pollCount++
        task.callback.onProgress(task.taskType, task.pollCount)

        val onResult: (Resource<AiWorkStatusResponse>) -> Unit = { result ->
            handleResult(task, result)
        }

        when (task.taskType) {
            TaskType.CREATE_LINES,
            TaskType.RECREATE_LINES -> SyteVoRepo.checkLines(task.workId, onResult)
            TaskType.CREATE_VIDEO -> SyteVoRepo.checkVideo(task.workId, onResult)
        }
    }

    private fun handleResult(task: PollingTask, result: Resource<AiWorkStatusResponse>) {
        // The task may have been stopped while the request was in flight, and this return keeps
        // its callback from firing then.
        if (task.cancelled) return
        if (result.status == Status.ERROR) {
            // Errors are counted in a row: the third consecutive error ends the task, and fewer
            // schedule another poll.
            task.errorCount++
            if (task.errorCount >= 3) {
                removeTask(task)
                task.callback.onFailure(task.taskType, result.message.orEmpty())
            } else {
                scheduleNextPoll(task)
            }
            return
        }

        // Any result that is not an error resets the streak, so error, error, ok, error leaves
        // errorCount at 1.
        task.errorCount = 0

        val response = result.data
        // A result with no body is treated like a pending one and polled again.
        if (response == null) {
            scheduleNextPoll(task)
            return
        }

        // A00000 ends with onSuccess, A00001 polls again, and E00000 or any other code ends with
        // onFailure carrying the response message.
        when (response.resultCode) {
            "A00000" -> {
                removeTask(task)
                task.callback.onSuccess(task.taskType, response.work!!)
            }
            "A00001" -> {
                scheduleNextPoll(task)
            }
            "E00000" -> {
                removeTask(task)
                task.callback.onFailure(task.taskType, response.message.orEmpty())
            }
            else -> {
                removeTask(task)
                task.callback.onFailure(task.taskType, response.message.orEmpty())
            }
        }
    }

    /**
     * Setting the flag makes any poll already posted to the Handler return early, because the post
     * itself is not removed.
     */
    private fun removeTask(task: PollingTask) {
        task.cancelled = true
        pollingTasks.remove(taskKey(task.workId, task.taskType))
    }

    private fun scheduleNextPoll(task: PollingTask) {
        if (task.cancelled) return

        // pollOnce runs on the main thread after the delay.
        mainHandler.postDelayed({ pollOnce(task) }, task.intervalMillis)
    }

    /**
     * The default interval comes from intervalFor: 1000 ms for both line types and 5000 ms for
     * video. A null timeout means polling goes on until a result ends it or it is stopped.
     */
    fun startPolling(
        taskType: TaskType,
        workId: String,
        intervalMillis: Long = intervalFor(taskType),
        timeoutMillis: Long? = null,
        callback: PollingCallback
    ) {
        val key = taskKey(workId, taskType)

        // Stopping any existing task for the same key first keeps a restart from leaving two poll
        // chains running for one key.
        stopPolling(workId, taskType)

        val task = PollingTask(
            taskType = taskType,
            workId = workId,
            intervalMillis = intervalMillis,
            timeoutMillis = timeoutMillis,
            callback = callback
        )

        pollingTasks[key] = task
        Logger2.info("PollingHeartbeat", "start polling: key=$key")

        // The first poll runs at once on the caller's thread, and later ones wait intervalMillis.
        pollOnce(task)
    }

    fun stopPolling(workId: String, taskType: TaskType) {
        val key = taskKey(workId, taskType)
        val task = pollingTasks.remove(key)

        if (task != null) {
            task.cancelled = true
            Logger2.info("PollingHeartbeat", "stop polling: key=$key, count=${task.pollCount}")
        }
    }

    fun stopAll() {
        pollingTasks.values.forEach { it.cancelled = true }
        pollingTasks.clear()
        // Also drops every pending post on the Handler, so no queued poll survives.
        mainHandler.removeCallbacksAndMessages(null)
        Logger2.info("PollingHeartbeat", "stopAll")
    }

    interface PollingCallback {
        fun onProgress(taskType: TaskType, pollCount: Int)
        fun onSuccess(taskType: TaskType, work: ClubAiLinesVideoWork)
        fun onFailure(taskType: TaskType, message: String)
        fun onTimeout(taskType: TaskType)
    }

    companion object {}

    enum class TaskType {
        CREATE_LINES,
        RECREATE_LINES,
        CREATE_VIDEO
    }

    private class PollingTask(
        val taskType: TaskType,
        val workId: String,
        val intervalMillis: Long,
        val timeoutMillis: Long?,
        val callback: PollingCallback,
        var startTime: Long = System.currentTimeMillis(),
        var pollCount: Int = 0,
        var errorCount: Int = 0,
        var cancelled: Boolean = false
    )
}
