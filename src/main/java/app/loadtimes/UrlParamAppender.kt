/*
 * Keeps a per-item, per-day load counter in preferences and appends it to request URLs as a
 * load_times query parameter. incrementLoadTimes resets the count on a new local date and stores
 * the value for the next call. getPrevLoadTimes reads that stored value minus one, which is the
 * count the last increment returned. Both URL helpers write into the caller's StringBuffer.
 */
package app.loadtimes

import app.globals.AppContext
import app.mode.PrefsStore
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.max
import org.velreren.basecore.card.model.item._B

object UrlParamAppender {

    fun appendPrevLoadTimes(stringBuffer: StringBuffer, bItem: _B) {
        appendLoadTimesParam(stringBuffer, getPrevLoadTimes(bItem))
    }

    fun appendCurrentLoadTimes(stringBuffer: StringBuffer, bItem: _B) {
        appendLoadTimesParam(stringBuffer, incrementLoadTimes(bItem))
    }

    fun isCtLayerUrl(url: String): Boolean = url.contains("ct_layer_lib")

    private const val KEY_LAST_DATE_PREF = "KEY_LAST_DATE_PREF"
    private const val KEY_LOAD_TIMES_PREF = "KEY_LOAD_TIMES_PREF"
    private const val PARAM_LOAD_TIMES = "load_times"

    private fun getTodayDate(): String {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        return dateFormat.format(System.currentTimeMillis())
    }

    private fun loadTimesKey(id: String): String = KEY_LOAD_TIMES_PREF + id

    /**
     * 计算上一次的加载次数
     */
    private fun getPrevLoadTimes(bItem: _B): Int {
        // The store holds the next value, so subtracting one gives the last returned count. For
        // example, three loads today leave 4 stored, giving 3; with nothing stored, the default 1
        // gives 0, which is raised to 1.
        return max(1, PrefsStore.getInt(AppContext.getContext(), loadTimesKey(bItem._id), 1) - 1)
    }

    /**
     * 获取当前加载次数并自增
     */
    fun incrementLoadTimes(_bItem: _B): Int {
        val id = _bItem._id
        val spKeyLoadTimes = loadTimesKey(id)
        val spKeyLastDate = KEY_LAST_DATE_PREF + id
        val loadTimes: Int
        val currentDate = getTodayDate()
        val dateSaved = PrefsStore.get(AppContext.getContext(), spKeyLastDate, "")

        // Dates are compared as local yyyy-MM-dd strings, so the first call after midnight starts
        // over.
        if (currentDate != dateSaved) {
            loadTimes = 1
            // This call returns 1, and 2 is stored so that the next call on the same day returns
            // 2.
            PrefsStore.put(AppContext.getContext(), spKeyLoadTimes, 2)
            PrefsStore.put(AppContext.getContext(), spKeyLastDate, currentDate)
        } else {
            loadTimes = PrefsStore.getInt(AppContext.getContext(), spKeyLoadTimes, 1)
            PrefsStore.put(AppContext.getContext(), spKeyLoadTimes, loadTimes + 1)
        }
        return loadTimes
    }

    private fun appendLoadTimesParam(buffer: StringBuffer, times: Int) {
        // The parameter is added with a leading "&", so the buffer is expected to already contain
        // a query string.
        buffer.append("&")
        buffer.append(PARAM_LOAD_TIMES)
        buffer.append("=")
        buffer.append(times)
    }
}
