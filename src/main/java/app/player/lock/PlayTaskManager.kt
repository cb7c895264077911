/*
 * Tracks play-time reward tasks and tells a listener when one is reached. fetchCommonResource
 * loads parallel lists of time thresholds, task codes, titles and blocks, and requestTaskStatus
 * fills taskStatus with 0 for tasks still open today and 1 for tasks at their daily limit. Once
 * both are loaded, dispatchPendingCallbacks first replays any stored pendingInfo and then compares
 * elapsed play time with each threshold. Logged-out users get a notice only at the exact threshold
 * second. For logged-in users a completion request is sent, and on success the task code is saved
 * and the listener notified unless that task's notice was already shown.
 */
package app.player.lock

import android.text.TextUtils
import app.ads.CartoonApi
import app.globals.AppContext
import app.mode.PrefsStore
import app.url2.UrlParamBuilder
import cartoon.score.ScoreTaskRequests
import lanmetra.RequestParams
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.passport.CartoonPassportUtils
import nullsafe.ifAllNonNull
import nullsafe.ifBothNonNull
import org.json.JSONObject
import push.log.PushLogger
import score.task.TaskListParser
import score.task.TaskListResponse

object PlayTaskManager {

    /**
     * The five lists are parallel, so index i in each describes the same commonResource item. They
     * stay null until a non-empty resource response arrives.
     */
    var timeList: MutableList<Int>? = null
    var codeList: MutableList<String>? = null
    var titleList: MutableList<String>? = null
    var titleLoginList: MutableList<String>? = null
    var blockList: MutableList<String>? = null

    /**
     * Maps a channel code to 0 (open) or 1 (done, or its completion request already sent). Codes
     * missing from the map are skipped by dispatchCompletedTasks.
     */
    private val taskStatus = hashMapOf<String, Int>()
    /**
     * Records codes whose logged-out notice was delivered, so a later logged-in success does not
     * show that task's notice a second time.
     */
    private val shownTaskStatus = hashMapOf<String, Int>()

    /**
     * Holds [title, titleLogin, block] for one notice that could not be delivered because no
     * listener was set. A newer one overwrites it.
     */
    private var pendingInfo: Array<String>? = null
    private var listener: CompleteListener? = null

    interface CompleteListener {
        fun onTaskComplete(title: String, block: String)
    }

    fun setListener(listener: CompleteListener?) {
        PlayTaskManager.listener = listener
    }

    /**
     * Uses index 1 (the logged-in title) or index 0 depending on the login state at dispatch time.
     * It then clears pendingInfo so the same notice is not replayed.
     */
    private fun dispatchInfo(info: Array<String>, listener: CompleteListener) {
        if (CartoonPassportUtils.isLoggedIn()) {
            listener.onTaskComplete(info[1], info[2])
        } else {
            listener.onTaskComplete(info[0], info[2])
        }
        pendingInfo = null
    }

    private fun dispatchCompletedTasks(
        timeArray: List<Int>,
        taskCodeArray: List<String>,
        titleArray: List<String>,
        titleLoginArray: List<String>,
        blockArray: List<String>,
    ) {
        val elapseTime = PlayTimeTracker.getElapsed()
        // Walks from the last index down and handles every task whose threshold is at or below the
        // elapsed time, not just the highest. For example, with times [60, 300] and 300 elapsed,
        // index 1 and then index 0 are both checked.
        for (i in timeArray.lastIndex downTo 0) {
            if (elapseTime >= timeArray[i]) {
                val status = taskStatus[taskCodeArray[i]]
                if (status != null && status == 0) {
                    PushLogger.debug("PlayTaskManager", "complete task " + taskCodeArray[i])
                    // The logged-out notice fires only when the elapsed value, converted to Int,
                    // equals the threshold. A threshold of 60 matches at 60 but not at 61.
                    // taskStatus stays 0 here, so the task can still complete after login.
                    if (!CartoonPassportUtils.isLoggedIn() && elapseTime.toInt() == timeArray[i]) {
                        val currentListener = listener
                        if (currentListener != null) {
                            currentListener.onTaskComplete(titleArray[i], blockArray[i])
                            shownTaskStatus[taskCodeArray[i]] = 1
                        } else {
                            pendingInfo = arrayOf(titleArray[i], titleLoginArray[i], blockArray[i])
                        }
                    } else if (CartoonPassportUtils.isLoggedIn()) {
                        // Marked 1 before the request so later calls skip this code while it is in
                        // flight. onFail leaves it at 1, so it is not retried until
                        // resetTaskStatus or reset.
                        taskStatus[taskCodeArray[i]] = 1
                        ScoreTaskRequests.completeTask(
                            hashCode(),
                            "point_0",
                            taskCodeArray[i],
                            callback = object : ResponseCallback<String> {
                                override fun onSuccess(code: Int, response: String?) {
                                    if (!TextUtils.isEmpty(response)) {
                                        try {
                                            val obj = JSONObject(response)
                                            // Success needs both the outer code and the nested
                                            // data code. Any other reply changes nothing and
                                            // leaves the status at 1.
                                            if (obj.optString("code") == "A00000") {
                                                val data = obj.optJSONObject("data")
                                                if (data?.optString("code") == "A0000") {
                                                    PlayTaskManager.saveCompletedStarTask(taskCodeArray[i])
                                                    val currentListener = listener
                                                    if (currentListener == null) {
                                                        pendingInfo = arrayOf(titleArray[i], titleLoginArray[i], blockArray[i])
                                                    } else {
                                                        val shownStatus = shownTaskStatus[taskCodeArray[i]]
                                                        if (shownStatus == null || shownStatus != 1) {
                                                            currentListener.onTaskComplete(titleLoginArray[i], blockArray[i])
                                                        }
                                                    }
                                                }
                                            }
                                        } catch (e: Exception) {
                                            PushLogger.error("PlayTaskManager", "[Error]: json: $response", e)
                                        }
                                    }
                                }

                                override fun onFail(code: Int, data: Any?) {
                                }
                            },
                        )
                    }
                }
            }
            PushLogger.debug("PlayTask", "已播放： $elapseTime s")
        }
    }

    /**
     * Keeps whichever code has the larger configured play time. If the stored code is set to 60
     * and the new one to 300, the stored value is replaced; in the reverse case it is kept.
     */
    private fun saveCompletedStarTask(taskCode: String) {
        val context = AppContext.getContext() ?: return
        val curTaskId = PrefsStore.getString(context, "completed_star_task_id", "")
        if (curTaskId.isNullOrEmpty() || getTaskIndex(taskCode) > getTaskIndex(curTaskId)) {
            PrefsStore.put(context, "completed_star_task_id", taskCode)
            PushLogger.debug("PlayTaskManager", "Saved completed star task: $taskCode")
        }
    }

    @JvmStatic
    fun clearCompletedStarTaskId() {
        val context = AppContext.getContext() ?: return
        PrefsStore.remove(context, "completed_star_task_id", "")
        PushLogger.debug("PlayTaskManager", "Cleared completed star task id")
    }

    @JvmStatic
    fun getCompletedStarTaskId(): String {
        val context = AppContext.getContext() ?: return ""
        return PrefsStore.getString(context, "completed_star_task_id", "") ?: ""
    }

    // Play time configured for the task code, 0 when unknown
    private fun getTaskIndex(taskCode: String): Int {
        // Also yields 0 while timeList is null. A stored code that is not in codeList therefore
        // compares as 0, so any listed code with a positive time replaces it.
        return if (codeList?.indexOf(taskCode).let { it != null && it >= 0 } && timeList != null) {
            timeList!![codeList!!.indexOf(taskCode)]
        } else {
            0
        }
    }

    /**
     * Only the default group "256" updates taskStatus. A task counts as done when its processCount
     * reaches limitPerDay.
     */
    fun requestTaskStatus(
        channelGroup: String = "256",
        listener: ((Boolean, TaskListResponse?) -> Unit)? = null,
    ) {
        ScoreTaskRequests.getTaskList(
            hashCode(),
            channelGroup,
            object : ResponseCallback<TaskListResponse?> {
                override fun onSuccess(code: Int, response: TaskListResponse?) {
                    if (response != null) {
                        if (channelGroup == "256") {
                            for (task in response.tasks) {
                                if (task.processCount >= task.limitPerDay) {
                                    taskStatus[task.channelCode] = 1
                                } else {
                                    taskStatus[task.channelCode] = 0
                                }
                            }
                        }
                        // Returns early only when a listener exists. Without one, control falls
                        // through to onFail, which then has nothing to invoke.
                        listener?.invoke(true, response)?.let { return }
                    }
                    onFail(-1, null)
                }

                override fun onFail(code: Int, data: Any?) {
                    listener?.invoke(false, null)
                }
            },
            TaskListParser(),
            "point_0",
        )
    }

    fun dispatchPendingCallbacks() {
        // Does nothing until task statuses and the time and code lists are loaded. The pending
        // notice is sent before the scan, so the older notice reaches the listener first.
        if (taskStatus.size != 0 && timeList != null && codeList != null) {
            ifBothNonNull(pendingInfo, listener) { info, completeListener ->
                dispatchInfo(info, completeListener)
            }
            ifAllNonNull(
                timeList,
                codeList,
                titleList,
                titleLoginList,
                blockList,
            ) { timeArray, taskCodeArray, titleArray, titleLoginArray, blockArray ->
                dispatchCompletedTasks(timeArray, taskCodeArray, titleArray, titleLoginArray, blockArray)
            }
        }
    }

    /**
     * Clears both maps before refetching. Until the new status arrives, taskStatus is empty, so
     * dispatchPendingCallbacks returns without action.
     */
    fun reset() {
        taskStatus.clear()
        shownTaskStatus.clear()
        requestTaskStatus()
    }

    /**
     * Task status is requested on every call. The resource is fetched only while timeList or
     * codeList is null, so once loaded it is not refreshed here.
     */
    fun fetchCommonResource() {
        requestTaskStatus()
        if (timeList == null || codeList == null) {
            val params = RequestParams<Any>()
            params.setUrl(
                StringBuffer(CartoonApi.getBaseUrl()).apply {
                    append("cartoon_function/common_resource")
                    append("?location_type=46")
                    UrlParamBuilder.appendDefaultParams(this)
                }.toString(),
            )
            CartoonRequestManager.getInstance().send(
                hashCode(),
                params,
                object : ResponseCallback<String?> {
                    override fun onSuccess(code: Int, response: String?) {
                        if (response != null) {
                            var array = try {
                                JSONObject(response).optJSONArray("commonResource")
                            } catch (_: Exception) {
                                null
                            }
                            // New lists are built only for a non-empty array. A parse failure or
                            // an empty array leaves the previous lists in place.
                            if (array != null && array.length() != 0) {
                                timeList = mutableListOf()
                                codeList = mutableListOf()
                                titleList = mutableListOf()
                                titleLoginList = mutableListOf()
                                blockList = mutableListOf()
                                val length = array.length()
                                for (i in 0 until length) {
                                    val item = array.optJSONObject(i)
                                    timeList?.add(item.optInt("time"))
                                    codeList?.add(item.optString("code"))
                                    titleList?.add(item.optString("title"))
                                    titleLoginList?.add(item.optString("title_login"))
                                    blockList?.add(item.optString("block"))
                                }
                            }
                        }
                    }

                    override fun onFail(code: Int, data: Any?) {
                    }
                },
            )
        }
    }

    /**
     * Keeps the known codes but marks them all open again and drops the pending notice. Unlike
     * reset, shownTaskStatus is left untouched.
     */
    fun resetTaskStatus() {
        for (key in taskStatus.keys) {
            taskStatus[key] = 0
        }
        pendingInfo = null
    }
}
