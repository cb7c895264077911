/*
 * Loads missions with template code cartoon_clubPostTask and files each one under its cartoon act
 * id, else under its cartoon topic id, else in a pending list when both ids are empty.
 * completeByShareId reports one keyed group and completeAll reports the pending list; both also
 * drop the reported entries from missions. loadMissions must run first, and a later non-empty load
 * discards every group.
 */
package cartoon.task

import app.item.TrackItem
import com.velreren.video.child.utils.StringUtils

class CartoonClubPostTask : MissionReportBase() {

    private val missions = ArrayList<TrackItem>()
    /**
     * Keyed by topic id. The same string may also be a key in the act-id map, and
     * completeByShareId then reports both groups.
     */
    private val missionsByShareIdE = HashMap<String, ArrayList<TrackItem>>()
    private val missionsByShareIdA = HashMap<String, ArrayList<TrackItem>>()
    private val pendingMissions = ArrayList<TrackItem>()

    override fun taskType(): String {
        return "cartoon_clubPostTask"
    }

    fun loadMissions(missionList: List<TrackItem>) {
        // An empty list keeps the previous state.
        if (StringUtils.isCollectionEmpty(missionList)) return
        missions.clear()
        missionsByShareIdE.clear()
        missionsByShareIdA.clear()
        pendingMissions.clear()
        for (entity in missionList) {
            if (taskType() != entity.getTemplateCode()) continue
            missions.add(entity)
            // Act id takes priority, so a mission that has both ids is grouped only by act id.
            if (!StringUtils.isNullString(entity.getDetail().getCartoonActId())) {
                if (!missionsByShareIdA.containsKey(entity.getDetail().getCartoonActId())) {
                    missionsByShareIdA[entity.getDetail().getCartoonActId()] = ArrayList()
                }
                missionsByShareIdA[entity.getDetail().getCartoonActId()]?.add(entity)
            } else if (!StringUtils.isNullString(entity.getDetail().getCartoonTopicId())) {
                if (!missionsByShareIdE.containsKey(entity.getDetail().getCartoonTopicId())) {
                    missionsByShareIdE[entity.getDetail().getCartoonTopicId()] = ArrayList()
                }
                missionsByShareIdE[entity.getDetail().getCartoonTopicId()]?.add(entity)
            } else {
                pendingMissions.add(entity)
            }
        }
    }

    fun hasPendingMissions(): Boolean = pendingMissions.isNotEmpty()

    fun hasShareId(shareId: String): Boolean {
        return missionsByShareIdA.containsKey(shareId) || missionsByShareIdE.containsKey(shareId)
    }

    fun completeByShareId(completeState: Int, shareId: String) {
        missionsByShareIdE[shareId]?.let {
            for (entity in it) {
                reportComplete(completeState, entity)
                missions.remove(entity)
            }
            missionsByShareIdE.remove(shareId)
        }
        missionsByShareIdA[shareId]?.let {
            for (entity in it) {
                reportComplete(completeState, entity)
                missions.remove(entity)
            }
            missionsByShareIdA.remove(shareId)
        }
    }

    /**
     * Only pending missions are reported here; keyed groups wait for completeByShareId.
     */
    fun completeAll(completeState: Int) {
        for (entity in pendingMissions) {
            reportComplete(completeState, entity)
            missions.remove(entity)
        }
        pendingMissions.clear()
    }
}
