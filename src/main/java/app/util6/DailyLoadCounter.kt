/*
 * Keeps counters in PrefsStore that reset each day, plus a flag that is set on first use. Each
 * counter stores its own date string next to its count, so the two counters roll over on their own
 * schedules. Callers get back the number of earlier calls made today, not counting the current
 * one.
 */
package app.util6

import android.content.Context
import app.mode.PrefsStore
import java.text.SimpleDateFormat
import java.util.Locale

object DailyLoadCounter {
    private fun todayDate(): String =
        SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(System.currentTimeMillis())

    /**
     * The first call on a new local date stores 1 and returns 0. Later calls return the stored
     * value and then add one to it. For example, a third call the same day reads 2, stores 3 and
     * returns 2.
     */
    fun nextLoadTimes(context: Context): Int {
        val today = todayDate()
        val lastDate = PrefsStore.get(context, "lastDate", "")
        if (today != lastDate) {
            PrefsStore.put(context, "loadTimes", 1)
            PrefsStore.put(context, "lastDate", today)
            return 0
        } else {
            val loadTimes = PrefsStore.get(context, "loadTimes", 0) as Int
            PrefsStore.put(context, "loadTimes", loadTimes + 1)
            return loadTimes
        }
    }

    /**
     * Works the same way as nextLoadTimes but uses separate keys, so the two counts never affect
     * each other.
     */
    fun nextVideoDetailLoadTimes(context: Context): Int {
        val today = todayDate()
        val lastDate = PrefsStore.get(context, "videoDetailLastDate", "")
        if (today != lastDate) {
            PrefsStore.put(context, "videoDetailLoadTimes", 1)
            PrefsStore.put(context, "videoDetailLastDate", today)
            return 0
        } else {
            val loadTimes = PrefsStore.get(context, "videoDetailLoadTimes", 0) as Int
            PrefsStore.put(context, "videoDetailLoadTimes", loadTimes + 1)
            return loadTimes
        }
    }

    /**
     * Returns false on the very first call and true on every call after it, because the flag is
     * stored before the method returns.
     */
    fun checkFirstEnterFromXiaoqixing(context: Context): Boolean {
        val hasEnter = PrefsStore.get(context, "HAS_ENTER_FROM_XIAOQIXING", false) as Boolean
        if (!hasEnter) {
            PrefsStore.put(context, "HAS_ENTER_FROM_XIAOQIXING", true)
        }
        return hasEnter
    }
}
