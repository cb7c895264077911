/*
 * Loads missions with template code cartoon_gameTask_family, grouping those that have a cartoon
 * theme by that theme and holding the rest as pending. completeByThemeId reports one theme's group
 * and completeAll reports the pending ones; both remove the reported missions from missions. A
 * non-empty load replaces all earlier state, and an empty one changes nothing.
 */
package cartoon.task

import app.item.TrackItem
import com.velreren.video.child.utils.StringUtils

class FamilyThemeTask : MissionReportBase() {

    private val missions = ArrayList<TrackItem>()
    /**
     * Maps a theme to its missions. All missions sharing a theme are reported together, and the
     * key is then removed.
     */
    private val missionsByThemeId = HashMap<String, ArrayList<TrackItem>>()
    private val pendingMissions = ArrayList<TrackItem>()

    override fun taskType(): String {
        return "cartoon_gameTask_family"
    }

    fun loadMissions(missionList: List<TrackItem>) {
        if (StringUtils.isCollectionEmpty(missionList)) return
        missions.clear()
        missionsByThemeId.clear()
        pendingMissions.clear()
        for (action in missionList) {
            if (taskType() != action.getTemplateCode()) continue
            missions.add(action)
            // A mission with an empty theme goes to pending and can only be finished through
            // completeAll.
            if (!StringUtils.isNullString(action.getDetail().getCartoonTheme())) {
                if (!missionsByThemeId.containsKey(action.getDetail().getCartoonTheme())) {
                    missionsByThemeId[action.getDetail().getCartoonTheme()] = ArrayList()
                }
                missionsByThemeId[action.getDetail().getCartoonTheme()]?.add(action)
            } else {
                pendingMissions.add(action)
            }
        }
    }

    fun hasPendingMissions(): Boolean = pendingMissions.isNotEmpty()

    fun hasThemeId(themeId: String): Boolean = missionsByThemeId.containsKey(themeId)

    /**
     * An unknown theme id does nothing; hasThemeId tells callers whether a call would report
     * anything.
     */
    fun completeByThemeId(completeState: Int, themeId: String) {
        missionsByThemeId[themeId]?.let {
            for (entity in it) {
                reportComplete(completeState, entity)
                missions.remove(entity)
            }
            missionsByThemeId.remove(themeId)
        }
    }

    fun completeAll(completeState: Int) {
        for (entity in pendingMissions) {
            reportComplete(completeState, entity)
            missions.remove(entity)
        }
        pendingMissions.clear()
    }
}
