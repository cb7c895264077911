package cartoon.task

import app.item.TrackItem
import app.log5.ListUtils
import app.util6.TextHelper
import com.velreren.video.child.passport.CartoonPassportUtils

/**
 * Hands out time missions in ascending order of their template time, using a cursor to skip
 * entries already handled.
 */
public class TimeMissionManager : MissionBase() {
    private var cursor = 0
    private val missions: MutableList<TrackItem> by lazy {
        mutableListOf()
    }

    override fun taskType(): String {
        return "timeTask"
    }

    /**
     * Each call decrements every visited mission's time by one, so it is meant to be called once
     * per time unit; a mission fires when its value reaches 0.
     */
    public fun nextMission(): TrackItem? {
        var findOne: TrackItem? = null
        val hasLogin = CartoonPassportUtils.isLoggedIn()
        var i = cursor
        var pendingFound = false
        val size = missions.size
        while (i < size) {
            val mission = missions[i]
            // Missions without template values are skipped without advancing the cursor.
            if (mission.detail == null) {
                i++
                continue
            }
            var isLogin: Boolean? = null
            for (extra in mission.episodes) {
                if ("isLogin" == extra.name) {
                    isLogin = ("1" == extra.value)
                }
            }
            // Login-only missions are passed over while logged out; their countdown is not
            // decremented.
            if (isLogin == true) {
                if (!hasLogin) {
                    // skip this should login but not
                    i++
                    continue
                }
            }
            val targetMin = mission.detail.time
            if (targetMin == 0 && findOne != null) {
                // Another mission is due in the same call; it is kept for the next call.
                if (!pendingFound) {
                    cursor = i
                    pendingFound = true
                }
                i++
                continue
            }
            mission.detail.time = targetMin - 1

            // At most one mission is reported per call; the cursor moves past it.
            if (targetMin == 0) {
                findOne = mission
                if (!pendingFound) {
                    cursor = i + 1
                }
                reportComplete(hashCode(), findOne)
            } else if (targetMin < 0) {
                // 已过计时点的任务，游标移到下一个
                if (!pendingFound) {
                    cursor = (i + 1)
                }
            } else if (targetMin > 0) {
                // this missions has not time arrive now.
                if (!pendingFound) {
                    cursor = i
                    pendingFound = true
                }
                // Later missions keep counting down so each fires at its own configured time.
            }
            i++
        }
        return findOne
    }

    public fun hasLoginTask(): Boolean {
        if (ListUtils.isEmpty(missions)) {
            return false
        }
        for (mission in missions) {
            for (extra in mission.episodes) {
                if ("isLogin" == extra.name && "1" == extra.value) {
                    return true
                }
            }
        }
        return false
    }

    public fun hasMissions(): Boolean {
        return (missions.size > 0)
    }

    public open fun loadMissions(missionList: List<TrackItem>) {
        if (TextHelper.isCollectionEmpty(missionList)) {
            return
        }
        this.missions.clear()
        cursor = 0

        missionList.forEach { mission ->
            if (taskType() == mission.templateCode) {
                this.missions.add(mission)
            }
        }

        if (!TextHelper.isCollectionEmpty(this.missions)) {
            // Ascending by time, a mission without template values as 0; subtraction can overflow
            // for extreme values.
            this.missions.sortWith(Comparator { item1, item2 ->
                (item1.detail?.time ?: 0) - (item2.detail?.time ?: 0)
            })
        }
    }
}
