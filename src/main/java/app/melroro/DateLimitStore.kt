/*
 * Reads and writes a DateLimitModel for each key through PrefsStore. recordShow adds one to the
 * total, restarts today's count at one when the last showing was before today's start, and stamps
 * the current time. The in-memory counters are separate from this and are not saved.
 */
package app.melroro

import android.content.Context
import app.mode.PrefsStore
import app.util9.DateUtil

object DateLimitStore {
    private val cache = HashMap<String, Int>()

    fun readModel(context: Context, key: String): DateLimitModel? =
        PrefsStore.getObject(context, key, DateLimitModel::class.java)

    fun getCount(key: String): Int = cache[key] ?: 0

    fun increment(key: String) {
        cache.put(key, (cache[key] ?: 0) + 1)
    }

    fun recordShow(context: Context, key: String): Boolean {
        val m = readModel(context, key) ?: DateLimitModel()
        return PrefsStore.putObjectJson(context, key, DateLimitModel(
            m.totalCount + 1,
            if (m.lastShowTime >= DateUtil.getDayStart(System.currentTimeMillis())) m.todayCount + 1 else 1,
            System.currentTimeMillis()
        ))
    }
}
