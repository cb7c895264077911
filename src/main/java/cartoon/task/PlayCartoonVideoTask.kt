/*
 * Loads missions with template code cartoon_videoTask_playCartoonVideo, records each one's
 * required time by channel code, and asks PlayCountTracker to sync. checkFinishedTasks compares
 * each requirement with PlayCountTracker's total for that code. It reports the missions that pass
 * and drops them both here and in the tracker.
 */
package cartoon.task

import app.item.TrackItem
import app.player.lock.PlayCountTracker
import com.velreren.video.child.utils.StringUtils

class PlayCartoonVideoTask : MissionReportBase() {

    private val missions = ArrayList<TrackItem>()
    private val durationByTask = HashMap<String, Int>()

    override fun taskType(): String {
        return "cartoon_videoTask_playCartoonVideo"
    }

    fun loadMissions(missionList: List<TrackItem>) {
        if (StringUtils.isCollectionEmpty(missionList)) return
        missions.clear()
        durationByTask.clear()
        for (action in missionList) {
            if (taskType() != action.getTemplateCode()) continue
            missions.add(action)
            // A repeated channel code overwrites the earlier time, and findMissionByCode then
            // returns the first matching mission.
            durationByTask[action.getChannelCode()] = action.getDetail().getTime()
        }
        PlayCountTracker.syncAllAlbumTasks()
    }

    fun hasTask(taskCode: String): Boolean = durationByTask.containsKey(taskCode)

    fun checkFinishedTasks() {
        val iterator = durationByTask.entries.iterator()
        while (iterator.hasNext()) {
            val task = iterator.next().key
            val totalTime = PlayCountTracker.getAllAlbumTaskTime(task)
            // The comparison is strictly greater: with 60 required, a total of 60 does not finish
            // but 61 does. The !! holds because the key came from this map.
            if (totalTime > durationByTask[task]!!) {
                val entity = findMissionByCode(task)
                if (entity != null) {
                    reportComplete(hashCode(), entity)
                    missions.remove(entity)
                    // Removing through the iterator avoids a ConcurrentModificationException. If
                    // no mission matches, the entry stays and is checked again next time.
                    iterator.remove()
                    PlayCountTracker.removeAllAlbumTask(task)
                }
            }
        }
    }

    private fun findMissionByCode(code: String): TrackItem? {
        for (item in missions) {
            if (item.getChannelCode() == code) return item
        }
        return null
    }

    fun getPendingTaskCodes(): List<String> {
        return missions.map { it.getChannelCode() }
    }
}
