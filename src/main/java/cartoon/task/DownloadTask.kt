/*
 * Picks one mission whose action code is downLoad and reports it once.
 */
package cartoon.task

import app.item.TrackItem
import com.velreren.video.child.utils.StringUtils

class DownloadTask : MissionBase() {

    private var currentMission: TrackItem? = null

    override fun taskType(): String {
        return "downLoad"
    }

    fun selectMission(missionList: List<TrackItem>) {
        if (StringUtils.isCollectionEmpty(missionList)) return
        // Matches on action code, not template code. If several missions match, the last one wins.
        for (entity in missionList) {
            if (taskType() != entity.getActionCode()) continue
            currentMission = entity
        }
    }

    fun hasCurrentMission(): Boolean = currentMission != null

    // Always reports the selected mission, whatever is passed in
    override fun reportComplete(completeState: Int, missionEntity: TrackItem?) {
        super.reportComplete(completeState, currentMission)
        // Cleared afterwards, so a repeated call passes null to the parent.
        currentMission = null
    }
}
