/*
 * Keeps per-task play counters at three levels: per album and task code, per tvId and task code,
 * and per task code across all albums. The counters are stored as JSON in preferences. Each
 * updateTime call adds one to every counter whose task MissionManager still reports as recorded,
 * then calls MissionManager's clear methods. loadAll restores the stored maps and brings the two
 * album levels in line with MissionManager's current task lists; the video level is brought in
 * line only by initVideoRecordMap. Counts reach storage only through saveAll, and clearAll wipes
 * both memory and storage. The getters return 0 for any missing album, video or task.
 */
package app.player.lock

import app.globals.AppContext
import logging.Logger2
import app.mode.PrefsStore
import app.util6.TextHelper
import app.util9.MissionManager
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

object PlayCountTracker {

    /**
     * Maps album id to (task code to count). It is created empty on first access and then filled
     * by restore and sync.
     */
    private val albumTaskMap: Lazy<HashMap<String, HashMap<String, Int>>> = lazy { createAlbumMap() };
    /**
     * Maps task code to count, for tasks that count across all albums.
     */
    private val allAlbumTaskMap: Lazy<HashMap<String, Int>> = lazy { createAllAlbumMap() }
    /**
     * Maps tvId to (task code to count).
     */
    private val videoTaskMap: Lazy<HashMap<String, HashMap<String, Int>>> = lazy { createVideoMap() };

    /**
     * Each notify helper only forwards to one MissionManager clear call.
     */
    private fun notifyAlbumChanged(albumId: String?) {
        MissionManager.getInstance().clearLimitRecord(albumId)
    }

    private fun getAllAlbumMap(): HashMap<String, Int> {
        return allAlbumTaskMap.value
    }

    private fun notifyVideoChanged(tvId: String?) {
        MissionManager.getInstance().clearWeeklyRecord(tvId)
    }

    private fun restoreAllAlbumTimes() {
        // Replaces the whole in-memory map. If Gson rejects the stored text with
        // JsonSyntaxException, the map is left empty instead of the call failing.
        val allAlbumTimes = PrefsStore.get(AppContext.getContext(), "ALL_ALBUM_VIDEO_PLAY_TIME", "") as String
        getAllAlbumMap().clear()
        if (!TextHelper.isNullString(allAlbumTimes)) {
            val albumTimeMap = object : TypeToken<HashMap<String, Int>>() {}

            try {
                getAllAlbumMap().putAll(Gson().fromJson<HashMap<String, Int>>(allAlbumTimes, albumTimeMap.type))
            } catch (_: JsonSyntaxException) {
            }
        }
    }

    private fun restoreVideoTimes() {
        // Same pattern as restoreAllAlbumTimes, for the nested tvId map under its own key.
        val videoTimes = PrefsStore.get(AppContext.getContext(), "VIDEO_ID_PLAY_TIME", "") as String
        getVideoTaskMap().clear()
        if (!TextHelper.isNullString(videoTimes)) {
            val videoMap = object : TypeToken<HashMap<String, HashMap<String, Int>>>() {}
            try {
                getVideoTaskMap().putAll(
                    Gson().fromJson<HashMap<String, HashMap<String, Int>>>(videoTimes, videoMap.type)
                )
            } catch (_: JsonSyntaxException) {
            }
        }
    }

    private fun restoreAlbumTimes() {
        // Same pattern again, for the nested album map.
        val albumTimes = PrefsStore.get(AppContext.getContext(), "ALBUM_VIDEO_PLAY_TIME", "") as String
        getAlbumTaskMap().clear()
        if (!TextHelper.isNullString(albumTimes)) {
            val albumVideoMap = object : TypeToken<HashMap<String, HashMap<String, Int>>>() {}
            try {
                getAlbumTaskMap().putAll(
                    Gson().fromJson<HashMap<String, HashMap<String, Int>>>(albumTimes, albumVideoMap.type)
                )
            } catch (_: JsonSyntaxException) {
            }
        }
    }

    private fun getAlbumTaskMap(): HashMap<String, HashMap<String, Int>> {
        return albumTaskMap.value
    }

    private fun notifyBatchDone() {
        MissionManager.getInstance().clearRewardRecord()
    }

    private fun getVideoTaskMap(): HashMap<String, HashMap<String, Int>> {
        return videoTaskMap.value
    }

    private fun createAlbumMap(): HashMap<String, HashMap<String, Int>> {
        return HashMap()
    }

    private fun createVideoMap(): HashMap<String, HashMap<String, Int>> {
        return HashMap()
    }

    private fun createAllAlbumMap(): HashMap<String, Int> {
        return HashMap()
    }

    fun updateTime(albumId: String?, tvId: String?){
        // Ids that TextHelper treats as null skip that level only; the all-album counters are
        // still updated.
        if (!TextHelper.isNullString(albumId)) {
            val hasLimitTask = MissionManager.getInstance().isLimitRecorded(albumId)
            Logger2.log("PlayCountTimerMission", "updateTime: albumId=$albumId, 是否有任务=$hasLimitTask")

            // A newly created inner map is empty, so no counter grows here until a sync adds task
            // codes to it.
            if (hasLimitTask && !getAlbumTaskMap().containsKey(albumId)) {
                getAlbumTaskMap()[albumId!!] = HashMap()
                Logger2.log("PlayCountTimerMission", "updateTime: 为albumId=$albumId 创建新的时间记录map")
            }

            // 更新所有活跃任务的时间
            val taskTimeMap = getAlbumTaskMap()[albumId]
            // Setting an existing key only replaces its value, so changing the map inside its own
            // forEach makes no structural change. Example: a count of 59 becomes 60, which the log
            // text labels as seconds.
            taskTimeMap?.forEach { (taskCode, currentTime) ->
                if (MissionManager.getInstance().isLimitRecordedWithGroup(albumId, taskCode)) {
                    getAlbumTaskMap()[albumId]?.set(taskCode, currentTime + 1)
                    Logger2.log("PlayCountTimerMission", "updateTime: albumId=$albumId, taskCode=$taskCode, 时间更新 ${currentTime} -> ${currentTime + 1} 秒")
                }
            }

            // Runs whenever the album id passes the check, whether or not any counter changed.
            notifyAlbumChanged(albumId)
        }

        if (!TextHelper.isNullString(tvId)) {
            val hasWeeklyTask = MissionManager.getInstance().isWeeklyRecorded(tvId)
            Logger2.log("PlayCountTimerMission", "updateTime: tvId=$tvId, 是否有任务=$hasWeeklyTask")

            if (hasWeeklyTask && !getVideoTaskMap().containsKey(tvId)) {
                getVideoTaskMap()[tvId!!] = HashMap()
                Logger2.log("PlayCountTimerMission", "updateTime: 为tvId=$tvId 创建新的时间记录map")
            }

            val videoTaskTimeMap = getVideoTaskMap()[tvId]
            videoTaskTimeMap?.forEach { (taskCode, currentTime) ->
                if (MissionManager.getInstance().isWeeklyRecordedWithGroup(tvId, taskCode)) {
                    getVideoTaskMap()[tvId]?.set(taskCode, currentTime + 1)
                    Logger2.log("PlayCountTimerMission", "updateTime: tvId=$tvId, taskCode=$taskCode, 时间更新 ${currentTime} -> ${currentTime + 1} 秒")
                }
            }

            notifyVideoChanged(tvId)
        }

        // Update tasks that count time across all albums
        getAllAlbumMap().forEach { (taskCode, currentTime) ->
            if (MissionManager.getInstance().isTaskRecorded(taskCode)) {
                // Uses the same in-place replace as above. Tasks that are no longer recorded keep
                // their last count until syncAllAlbumTasks removes them.
                getAllAlbumMap()[taskCode] = currentTime + 1
            }
        }

        // Runs on every call, even when both ids are skipped.
        notifyBatchDone()
    }

    /**
     * Empties all three maps and overwrites all three stored keys with an empty value.
     */
    fun clearAll() {
        getAlbumTaskMap().clear()
        getAllAlbumMap().clear()
        getVideoTaskMap().clear()
        PrefsStore.put(
            AppContext.getContext(),
            "ALBUM_VIDEO_PLAY_TIME",
            ""
        )
        PrefsStore.put(
            AppContext.getContext(),
            "ALL_ALBUM_VIDEO_PLAY_TIME",
            ""
        )
        PrefsStore.put(
            AppContext.getContext(),
            "VIDEO_ID_PLAY_TIME",
            ""
        )
    }

    /**
     * Returns 0 when the album or the task has no entry.
     */
    fun getAlbumTaskTime(albumId: String, taskCode: String): Int {
        return getAlbumTaskMap()[albumId]?.get(taskCode) ?: 0
    }

    fun getAllAlbumTaskTime(taskCode: String): Int {
        return getAllAlbumMap()[taskCode] ?: 0
    }

    fun getVideoTaskTime(tvId: String, taskCode: String): Int {
        return getVideoTaskMap()[tvId]?.get(taskCode) ?: 0
    }

    // 按任务配置同步专辑任务时间记录，包括内部的map
    fun syncAlbumTasks() {
        // Example: stored {A:{t1:5,t2:3}, B:{t1:1}} with records {A:[t1,t3]} ends as
        // {A:{t1:5,t3:0}}. Counts that are kept survive, and new ones start at 0.
        val recordList = MissionManager.getInstance().getLimitRecords();

        // Removal goes through the iterators, because removing from a HashMap while iterating it
        // any other way throws ConcurrentModificationException.
        val iterator = getAlbumTaskMap().iterator()
        while (iterator.hasNext()) {
            val (key, _) = iterator.next()
            if (!recordList.containsKey(key)) {
                iterator.remove()
            } else {
                val existingList = recordList[key]
                val innerMap = getAlbumTaskMap()[key]!!
                val innerIterator = innerMap.iterator()
                while (innerIterator.hasNext()) {
                    val (innerKey, _) = innerIterator.next()
                    if (!existingList!!.contains(innerKey)) {
                        innerIterator.remove()
                    }
                }
            }
        }
        // The second pass adds missing albums and task codes at 0 and leaves existing counts
        // untouched.
        recordList.keys.forEach { key ->
            // 如果当前内部map没有这个key，添加新的HashMap
            if (!getAlbumTaskMap().containsKey(key)) {
                getAlbumTaskMap()[key] = HashMap()
            }
            val valueList = recordList[key]!!
            valueList.forEach { innerValue ->
                // 确保这个Map有需要的key
                if (!getAlbumTaskMap()[key]!!.containsKey(innerValue)) {
                    getAlbumTaskMap()[key]?.set(innerValue, 0)
                }
            }
        }
    }

    // 按任务配置同步全部专辑任务的时间记录
    fun syncAllAlbumTasks() {
        // Same prune-then-add steps for the flat map: codes missing from getTaskRecords() are
        // dropped, and new ones start at 0.
        val taskList = MissionManager.getInstance().getTaskRecords();

        // 同样的处理逻辑，适用于allAlbumTaskMap
        val mapIterator = getAllAlbumMap().iterator()
        while (mapIterator.hasNext()) {
            val (key, _) = mapIterator.next()
            if (!taskList.contains(key)) {
                mapIterator.remove()
            }
        }

        // 添加新任务
        taskList.forEach { task ->
            if (!getAllAlbumMap().containsKey(task)) {
                getAllAlbumMap()[task] = 0
            }
        }
    }

    // 按任务配置同步视频任务时间记录
    fun initVideoRecordMap() {
        // 获取所有视频周任务
        val recordList = MissionManager.getInstance().getWeeklyRecords();
        // Same two passes as syncAlbumTasks, checked against getWeeklyRecords(). The logging loop
        // only reports the configuration.
        Logger2.log(
            "PlayCountTimerMission",
            "initVideoRecordMap: 开始初始化视频时间记录，任务配置中共有${recordList.size}个tvId"
        )
        recordList.forEach { (tvId, taskCodes) ->
            Logger2.log(
                "PlayCountTimerMission",
                "initVideoRecordMap: tvId=$tvId 有${taskCodes.size}个任务: $taskCodes"
            )
        }
        // 同样的处理逻辑，适用于videoProcessMap
        val mapIterator = getVideoTaskMap().iterator()
        while (mapIterator.hasNext()) {
            val (key, _) = mapIterator.next()
            if (!recordList.containsKey(key)) {
                mapIterator.remove()
            } else {
                val existingList = recordList[key]
                val innerMap = getVideoTaskMap()[key]!!
                val innerIterator = innerMap.iterator()
                while (innerIterator.hasNext()) {
                    val (innerKey, _) = innerIterator.next()
                    if (!existingList!!.contains(innerKey)) {
                        innerIterator.remove()
                    }
                }
            }
        }

        // 添加新任务
        recordList.keys.forEach { task ->
            // 如果当前内部map没有这个key，添加新的HashMap
            if (!getVideoTaskMap().containsKey(task)) {
                getVideoTaskMap()[task] = HashMap()
                Logger2.log("PlayCountTimerMission", "initVideoRecordMap: 为tvId=$task 创建新的记录map")
            }
            val valueList = recordList[task]!!
            valueList.forEach { innerValue ->
                // 确保这个Map有需要的key
                if (!getVideoTaskMap()[task]!!.containsKey(innerValue)) {
                    getVideoTaskMap()[task]?.set(innerValue, 0)
                    Logger2.log("PlayCountTimerMission", "initVideoRecordMap: tvId=$task, taskCode=$innerValue 初始化时间为0秒")
                }
            }
        }
        Logger2.log("PlayCountTimerMission", "initVideoRecordMap: 初始化完成，videoProcessMap.size=${getVideoTaskMap().size}")
    }

    // 从本地存储恢复记录，再按任务配置同步
    fun loadAll() {
        // Restores first so the syncs work on the stored counts. The video map is restored here
        // but not synced.
        restoreAlbumTimes()
        restoreAllAlbumTimes()
        restoreVideoTimes()
        syncAllAlbumTasks()
        syncAlbumTasks()
    }

    /**
     * A removed counter comes back at 0 on the next sync if its task is still configured.
     */
    fun removeAlbumTask(albumId: String, taskCode: String) {
        getAlbumTaskMap()[albumId]?.remove(taskCode)
    }

    fun removeAllAlbumTask(taskCode: String) {
        getAllAlbumMap().remove(taskCode)
    }

    fun removeVideoTask(tvId: String, taskCode: String) {
        getVideoTaskMap()[tvId]?.remove(taskCode)
    }
    /**
     * Writes under the same keys the restore functions read. Counts exist only in memory until
     * this runs.
     */
    fun saveAll() {
        PrefsStore.put(
            AppContext.getContext(),
            "ALBUM_VIDEO_PLAY_TIME",
            Gson().toJson(getAlbumTaskMap())
        )
        PrefsStore.put(
            AppContext.getContext(),
            "ALL_ALBUM_VIDEO_PLAY_TIME",
            Gson().toJson(getAllAlbumMap())
        )
        PrefsStore.put(
            AppContext.getContext(),
            "VIDEO_ID_PLAY_TIME",
            Gson().toJson(getVideoTaskMap())
        )
    }
}
