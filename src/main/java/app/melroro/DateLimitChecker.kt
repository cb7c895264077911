/*
 * Allows a showing when nothing is stored for the key, when the last showing was on another day,
 * or when today's count is below the limit.
 */
package app.melroro

import app.globals.AppContext
import app.util9.DateUtil

object DateLimitChecker {
    /** 当天展示次数未达到 [limit] 时返回 true */
    fun isUnderLimit(key: String, limit: Int = 1): Boolean {
        val m = DateLimitStore.readModel(AppContext.getAppContext(), key)
        return m == null || !DateUtil.isSameDay(m.lastShowTime) || m.todayCount < limit
    }
}
