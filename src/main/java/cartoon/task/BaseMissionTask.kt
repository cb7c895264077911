/*
 * Keeps the missions whose template code matches taskType() and reports all of them complete in
 * one call.
 */
package cartoon.task

import app.item.TrackItem
import com.velreren.video.child.utils.StringUtils

abstract class BaseMissionTask : MissionReportBase() {

    private val missions = ArrayList<TrackItem>()

    open fun loadMissions(missionList: List<TrackItem>) {
        // An empty list returns early, so the missions loaded earlier stay as they were.
        if (StringUtils.isCollectionEmpty(missionList)) return
        missions.clear()
        for (entity in missionList) {
            if (taskType() != entity.getTemplateCode()) continue
            missions.add(entity)
        }
    }

    open fun hasPendingMissions(): Boolean = missions.isNotEmpty()

    fun completeAll(completeState: Int) {
        for (entity in missions) {
            reportComplete(completeState, entity)
        }
        // Cleared after reporting, so a second call reports nothing.
        missions.clear()
    }
}
