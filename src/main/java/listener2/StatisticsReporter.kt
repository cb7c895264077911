package listener2

import app.stats.PingbackStats
import com.iqiyi.muses.statistics.data.ResType

/**
 * Reports the resources the camera applies (filters, camera items). Each type's current resource
 * is remembered, so applying the one already in use is not reported again; clear forgets them.
 */
class StatisticsReporter {

    private val current = HashMap<ResType, String?>()

    fun report(resType: ResType, path: String?, resId: String?) {
        if (current.containsKey(resType) && current[resType] == path) return
        current[resType] = path
        // A removal (no path) changes the current resource but applies nothing.
        if (path.isNullOrEmpty()) return
        PingbackStats.clickStats.reportApply(resType, resId, path)
    }

    fun clear() {
        current.clear()
    }
}
