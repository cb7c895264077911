/*
 * Tracks album play-time missions: each mission names one or more comma-separated album ids and a
 * required time. It completes when PlayCountTracker's time for that task, summed over all its
 * albums, reaches the requirement. loadMissions builds two indexes, one from album id to task code
 * and required time and one from task code to album ids, then syncs the tracker. checkTaskFinish
 * starts from one album and sums each of its tasks across all of that task's albums. It reports
 * the finished ones and removes them from both indexes, the tracker and missions.
 */
package cartoon.task

import app.item.TrackItem
import logging.LogHolder
import app.player.lock.PlayCountTracker
import com.velreren.video.child.utils.StringUtils

private const val TAG = "PlayTimeAlbumMission"

/**
 * 专辑播放时长任务
 * 支持多album累计播放时长统计
 */
class PlayTimeAlbumTask : MissionReportBase() {

    private val missions = ArrayList<TrackItem>()
    /**
     * A task listed under several albums appears in each of those albums' inner maps.
     */
    private val albumTimeMap = HashMap<String, HashMap<String, Int>>()
    // taskCode -> albumId列表的反向映射，用于检查时批量获取时长
    private val taskToAlbums = HashMap<String, List<String>>()

    override fun taskType(): String {
        return "cartoon_videoTask_playCartoonVideo_album_id"
    }

    /**
     * 加载任务列表，初始化albumId到taskCode的映射
     */
    fun loadMissions(missionList: List<TrackItem>) {
        if (StringUtils.isCollectionEmpty(missionList)) return
        missions.clear()
        albumTimeMap.clear()
        taskToAlbums.clear()

        LogHolder.info(TAG, "init: 开始初始化专辑任务，任务总数=${missionList.size}")

        for (entity in missionList) {
            if (taskType() != entity.getTemplateCode()) continue
            // A mission without an album id is still added here but enters neither index, so
            // checkTaskFinish never completes it.
            missions.add(entity)

            // 初始化albumId到taskCode的映射
            if (!StringUtils.isNullString(entity.getDetail().getAlbumId())) {
                // 支持逗号分隔的多个album_id
                val configString = entity.getDetail().getAlbumId()
                // Example: "A, B,,C" parses to [A, B, C]; spaces are trimmed and blank pieces
                // dropped.
                val albumIds = configString.split(",").map { it.trim() }.filter {
                    !StringUtils.isNullString(it)
                }

                LogHolder.info(TAG, "init: 任务[${entity.getChannelCode()}] 配置album_id=$configString, 解析为${albumIds.size}个ID: $albumIds, 要求时长=${entity.getDetail().getTime()}秒")

                // 存储任务对应的albumId列表
                taskToAlbums[entity.getChannelCode()] = albumIds

                // 为每个albumId初始化任务映射
                for (albumId in albumIds) {
                    if (!albumTimeMap.containsKey(albumId)) {
                        albumTimeMap[albumId] = HashMap()
                    }
                    // When a channel code repeats, the later mission's time overwrites the earlier
                    // one in each album map, and its album list replaces the earlier list in
                    // taskToAlbums.
                    albumTimeMap[albumId]?.put(entity.getChannelCode(), entity.getDetail().getTime())
                }
            }
        }
        LogHolder.info(TAG, "init: 初始化完成，有效专辑任务数=${missions.size}, albumTimeMap.size=${albumTimeMap.size}, taskToAlbumsMap.size=${taskToAlbums.size}")

        // 初始化后同步专辑任务数据
        PlayCountTracker.syncAlbumTasks()
    }

    /**
     * 构建albumId到taskCodes的反向映射
     */
    fun getAlbumToTasks(): HashMap<String, List<String>> {
        // Rebuilt from taskToAlbums on each call, so completed tasks drop out. Example: T1 on [A,
        // B] and T2 on [B] give A to T1, and B to both T1 and T2.
        val result = HashMap<String, List<String>>()
        for ((taskCode, albumIds) in taskToAlbums) {
            for (albumId in albumIds) {
                if (!result.containsKey(albumId)) {
                    result[albumId] = ArrayList()
                }
                (result[albumId] as MutableList<String>).add(taskCode)
            }
        }
        return result
    }

    /**
     * 判断albumId下是否有任务
     * taskCode不为空时判断该albumId下是否有这个任务
     */
    fun hasTask(albumId: String, taskCode: String?): Boolean {
        // A null or empty taskCode asks whether the album has any entry at all. An album whose
        // tasks have all finished keeps an empty inner map, so this still returns true.
        val result = if (StringUtils.isNullString(taskCode)) {
            !StringUtils.isNullString(albumId) && albumTimeMap.containsKey(albumId)
        } else {
            !StringUtils.isNullString(albumId) && albumTimeMap[albumId]?.containsKey(taskCode) ?: false
        }
        LogHolder.info(TAG, "hasTask: albumId=$albumId, taskCode=$taskCode, result=$result")
        return result
    }

    /**
     * 检查指定album下是否有任务完成
     *
     * 策略：
     * 1. 只检查当前专辑（albumId）的任务
     * 2. 但计算时长时，累加该任务关联的所有专辑（taskToAlbums）的时长
     *
     * 示例：
     * - 专辑A播放时，只检查专辑A的任务
     * - 任务T配置了[A, B, C]三个专辑，会累加A+B+C的时长
     * - 专辑B播放时，只检查专辑B的任务
     * - 但如果某任务配置了[B, C]，也会累加B+C的时长
     *
     * @param albumId 要检查的专辑ID
     */
    fun checkTaskFinish(albumId: String) {
        if (StringUtils.isNullString(albumId)) {
            return
        }
        LogHolder.info(TAG, "checkTaskFinish: 开始检查albumId=$albumId 的任务完成情况")

        // 只获取当前专辑关联的任务
        val taskTimeMap = albumTimeMap[albumId] ?: run {
            LogHolder.info(TAG, "checkTaskFinish: albumId=$albumId 没有找到对应的任务映射")
            return
        }
        LogHolder.info(TAG, "checkTaskFinish: albumId=$albumId 有${taskTimeMap.size}个任务待检查")

        // The entries are copied before the loop because a completed task is removed from
        // albumTimeMap[albumId], which is the map being looped over.
        val finishList = ArrayList<TrackItem>()

        // 遍历该专辑关联的所有任务
        for ((taskCode, timeRequired) in ArrayList(taskTimeMap.entries)) {
            // 获取该任务关联的所有专辑ID
            val albumIds = taskToAlbums[taskCode] ?: listOf(albumId)

            // 累加所有关联专辑的播放时长
            var totalTime = 0
            val albumTimeDetails = ArrayList<String>()
            // Uses this album alone when taskToAlbums has no list for the task. Example: task T on
            // [A, B] needs 100 s; 40 s on A plus 70 s on B makes 110, so T completes even though
            // only A is being checked.
            for (id in albumIds) {
                val time = PlayCountTracker.getAlbumTaskTime(id, taskCode)
                totalTime += time
                albumTimeDetails.add("$id:${time}秒")
            }

            LogHolder.info(TAG, "checkTaskFinish: 任务[$taskCode] 要求时长=${timeRequired}秒, 累计播放=${totalTime}秒, 详情=$albumTimeDetails")

            // 检查是否达到目标时长
            if (totalTime >= timeRequired) {
                // If no mission has this code, nothing is reported or removed, and the task is
                // checked again on the next call.
                val missionEntity = findMissionByCode(taskCode)
                if (missionEntity != null) {
                    LogHolder.info(TAG, "checkTaskFinish: 任务[$taskCode] 已完成！准备上报")
                    reportComplete(hashCode(), missionEntity)
                    finishList.add(missionEntity)

                    // 清理该任务关联的所有专辑数据
                    for (id in albumIds) {
                        albumTimeMap[id]?.remove(taskCode)
                        PlayCountTracker.removeAlbumTask(id, taskCode)
                    }
                    taskToAlbums.remove(taskCode)
                }
            }
        }

        // 移除已完成的任务
        missions.removeAll(finishList)
        LogHolder.info(TAG, "checkTaskFinish: albumId=$albumId 检查完成，本次完成${finishList.size}个任务")
    }

    private fun findMissionByCode(code: String): TrackItem? {
        for (item in missions) {
            // Returns the first mission whose channel code has the same content.
            if (StringUtils.contentEquals(item.getChannelCode(), code)) {
                return item
            }
        }
        return null
    }
}
