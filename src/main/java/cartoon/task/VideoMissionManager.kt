/*
 * Tracks video playback missions and reports each one once the play time summed over its
 * configured videos reaches its required time. initMissions must run first. It fills missions,
 * videoTimeMap (video id to task code and required time) and taskVideosMap (task code to video
 * ids), then calls PlayCountTracker.initVideoRecordMap. checkTasksFinished reads per-video times
 * from PlayCountTracker and reports a finished task through reportComplete. It then removes that
 * task from all three structures and from PlayCountTracker. hasTask and invertTaskVideos answer
 * lookups on the same maps.
 */
package cartoon.task

import app.item.TrackItem
import app.player.lock.PlayCountTracker
import app.util6.TextHelper
import logging.Logger2

/**
 * 视频播放时长任务管理器
 * 累计播放时长达到要求时上报任务完成
 */
public class VideoMissionManager : MissionReportBase() {
    /**
     * Holds only missions whose templateCode equals taskType; reported missions are removed so
     * findMission no longer returns them.
     */
    private val missions: MutableList<TrackItem> = mutableListOf()
    /**
     * 视频播放时间跟踪映射表
     * Key: 视频ID (tvId 或 video_id)
     * Value: 任务代码到所需播放时间的映射
     *
     * 说明：一个视频可以对应多个任务，每个任务可以要求不同的播放时长
     */
    private val videoTimeMap: HashMap<String, HashMap<String, Int>> = HashMap()

    /**
     * 任务对应的视频列表映射表
     * Key: 任务代码
     * Value: 该任务需要观看的所有视频ID列表
     *
     * 说明：
     * - 配置的 video_id 可以包含多个视频，逗号分隔
     */
    private val taskVideosMap: HashMap<String, List<String>> = HashMap()

    /**
     * Returns the first mission with a matching channelCode; because forEach is inline, the return
     * exits findMission itself.
     */
    private fun findMission(taskCode: String): TrackItem? {
        missions.forEach { mission ->
            if (TextHelper.contentEquals(mission.channelCode, taskCode)) {
                return mission
            }
        }
        return null
    }

    override fun taskType(): String {
        return "cartoon_videoTask_playCartoonVideo_video_id"
    }

    /**
     * 检查任务是否完成
     * @param tvId 配置了对应任务的视频ID
     *
     * 检查逻辑：
     * 1. 找到所有配置了这个tvId的任务
     * 2. 对于每个任务：
     *    a. 获取该任务需要观看的视频列表（从taskVideosMap）
     *    b. 如果映射中没有该任务，则只用这个tvId
     *    c. 否则用配置的所有视频ID
     *    d. 累加这些视频的播放时长
     *    e. 如果总播放时长达到要求，则任务完成
     *
     * 注意：
     * - 支持多视频统计：配置了video_id的任务会统计所有视频的播放时长
     */
    public fun checkTasksFinished(tvId: String) {
        // An id that TextHelper.isNullString rejects is ignored before any lookup.
        if (TextHelper.isNullString(tvId)) return

        Logger2.log("PlayTimeVideoMission", "checkTaskFinish: 开始检查tvId=$tvId 的任务完成情况")

        // Only tasks indexed under this video are checked, so a task listing several videos is
        // checked whenever any one of them is passed in.
        val tvTaskMap = videoTimeMap[tvId]
        if (tvTaskMap == null) {
            Logger2.log("PlayTimeVideoMission", "checkTaskFinish: tvId=$tvId 没有找到对应的任务映射")
            return
        }

        Logger2.log("PlayTimeVideoMission", "checkTaskFinish: tvId=$tvId 有${tvTaskMap.size}个任务待检查")

        // 收集本次完成的任务
        val finishedMissions = mutableListOf<TrackItem>()

        // 检查每个任务是否完成
        tvTaskMap.entries.toList().forEach { entry ->
            val taskCode = entry.key
            val requiredTime = entry.value

            // 获取该任务需要观看的视频列表
            val requiredVideos = taskVideosMap[taskCode] ?: listOf(tvId)

            // 累加所有视频的播放时间
            var totalPlayTime = 0
            val videoDetails = mutableListOf<String>()

            // When taskVideosMap has no entry for the task, only tvId is summed. Example: required
            // 60, video1 at 25 and video2 at 40 give 65, so the task finishes.
            requiredVideos.forEach { videoId ->
                val videoPlayTime = PlayCountTracker.getVideoTaskTime(videoId, taskCode)
                totalPlayTime += videoPlayTime
                videoDetails.add("$videoId:${videoPlayTime}秒")
            }

            Logger2.log("PlayTimeVideoMission", "checkTaskFinish: 任务[$taskCode] 要求时长=${requiredTime}秒, 累计播放=${totalPlayTime}秒, 详情=$videoDetails")

            if (totalPlayTime >= requiredTime) {
                // A task with no matching mission is not reported and keeps its map entries, so it
                // is checked again on every call.
                val mission = findMission(taskCode)
                if (mission != null) {
                    Logger2.log("PlayTimeVideoMission", "checkTaskFinish: 任务[$taskCode] 已完成！准备上报")
                    // 上报任务完成
                    reportComplete(hashCode(), mission)
                    // 收集已完成的任务
                    finishedMissions.add(mission)
                    // 清除所有相关视频的任务值
                    requiredVideos.forEach { videoId ->
                        val videoTasks = videoTimeMap[videoId]
                        // When videoId equals tvId, this removes from tvTaskMap itself, which is
                        // why the loop walks a copy of its entries.
                        videoTasks?.remove(taskCode)
                        PlayCountTracker.removeVideoTask(videoId, taskCode)
                    }
                    // After this, hasTask with this task code and invertTaskVideos no longer see
                    // the task.
                    taskVideosMap.remove(taskCode)
                }
            }
        }

        // 从任务列表中移除已完成的任务，避免下次再检查
        missions.removeAll(finishedMissions)

        Logger2.log("PlayTimeVideoMission", "checkTaskFinish: tvId=$tvId 检查完成，本次完成${finishedMissions.size}个任务")
    }

    /**
     * 反转任务视频映射：获取每个视频需要累加的任务列表
     *
     * 将 Map<任务代码, List<视频ID>> 反转为 Map<视频ID, List<任务代码>>
     *
     * @return Map<视频ID, List<任务代码>>
     *
     * 示例：
     * 输入 taskVideosMap:
     * {
     *   "task_A": ["video1", "video2"],
     *   "task_B": ["video1", "video3"],
     *   "task_C": ["video2", "video3"]
     * }
     *
     * 输出:
     * {
     *   "video1": ["task_A", "task_B"],
     *   "video2": ["task_A", "task_C"],
     *   "video3": ["task_B", "task_C"]
     * }
     */
    public fun invertTaskVideos(): HashMap<String, List<String>> {
        // A task listed under several videos appears in each of their lists. Order within a list
        // follows taskVideosMap's hash iteration, not the example. The cast works because every
        // stored list is an ArrayList.
        val result = HashMap<String, List<String>>()

        // 遍历每个任务及其对应的视频列表
        taskVideosMap.forEach { (taskCode, videoIds) ->
            // 对于该任务需要观看的每个视频
            videoIds.forEach { videoId ->
                // 获取或创建该视频对应的任务列表
                val taskList = result.getOrPut(videoId) { ArrayList<String>() } as MutableList<String>
                // 将任务添加到该视频的任务列表中
                taskList.add(taskCode)
            }
        }

        return result
    }

    public fun hasTask(tvId: String, taskCode: String?): Boolean {
        val result = if (TextHelper.isNullString(taskCode)) {
            // A video whose tasks have all finished keeps its empty inner map, so this branch
            // still returns true for it.
            !TextHelper.isNullString(tvId) && videoTimeMap.containsKey(tvId)
        } else {
            // With a task code, that exact task must still be mapped to the video; finished tasks
            // return false.
            !TextHelper.isNullString(tvId) &&
                videoTimeMap[tvId]?.containsKey(taskCode) == true
        }

        Logger2.log("PlayTimeVideoMission", "hasTask: tvId=$tvId, taskCode=$taskCode, result=$result")
        return result
    }

    /**
     * 初始化视频任务管理器
     * @param missionList 所有任务列表
     */
    public open fun initMissions(missionList: List<TrackItem>) {
        // An empty list returns before clearing, so state from an earlier call stays in place.
        if (TextHelper.isCollectionEmpty(missionList)) {
            return
        }

        missions.clear()
        videoTimeMap.clear()
        taskVideosMap.clear()

        Logger2.log("PlayTimeVideoMission", "init: 开始初始化视频任务，任务总数=${missionList.size}")

        missionList.forEach { mission ->
            if (taskType() == mission.templateCode) {
                missions.add(mission)

                // A mission without a videoId stays in missions but is never indexed, so
                // checkTasksFinished never reaches it.
                if (TextHelper.isNullString(mission.detail.videoId)) {
                    return@forEach
                }

                // 解析任务配置的视频ID列表（可能包含多个视频，用逗号分隔）
                // 例如："video1,video2,video3"
                val videoIdsStr = mission.detail.videoId
                // Example: "v1, v2,,v3" splits into v1, " v2", an empty entry and v3; trimming and
                // the filter leave [v1, v2, v3].
                val videoIds = videoIdsStr.split(",").map { it.trim() }.filter { !TextHelper.isNullString(it) }

                val taskCode = mission.channelCode
                // Used only for logging; the stored value is read again from mission.detail.time
                // below.
                val requiredTime = mission.detail.time

                Logger2.log("PlayTimeVideoMission", "init: 任务[$taskCode] 配置video_id=${mission.detail.videoId}, 解析为${videoIds.size}个ID: $videoIds, 要求时长=${requiredTime}秒")

                // 保存任务对应的视频列表
                taskVideosMap[mission.channelCode] = videoIds

                // 为每个视频建立任务映射
                videoIds.forEach { videoId ->
                    if (!videoTimeMap.containsKey(videoId)) {
                        // Created once per video so several tasks share one inner map. A later
                        // mission with the same channelCode overwrites the earlier time and video
                        // list.
                        videoTimeMap[videoId] = HashMap()
                    }
                    // 记录这个视频需要累加到哪个任务
                    // Key=任务代码, Value=任务要求的总时长
                    videoTimeMap[videoId]?.set(mission.channelCode, mission.detail.time)
                }
            }
        }

        Logger2.log("PlayTimeVideoMission", "init: 初始化完成，有效视频任务数=${missions.size}, videoTimeMap.size=${videoTimeMap.size}, taskToVideosMap.size=${taskVideosMap.size}")
        // 初始化播放记录管理器
        PlayCountTracker.initVideoRecordMap()
    }
}
