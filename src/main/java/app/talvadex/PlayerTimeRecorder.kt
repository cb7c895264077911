package app.talvadex

import app.mode.PrefsStore
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Seconds of play today. Player progress ticks add to it in memory; save() writes it with the day
 * it belongs to, and a new day starts again from 0. A null context lets PrefsStore use the
 * application's.
 */
object PlayerTimeRecorder {
    private const val KEY_PLAY_TIME = "KEY_TODAY_PLAY_TIME"
    private const val KEY_PLAY_DAY = "KEY_TODAY_PLAY_DAY"

    private var day: String = PrefsStore.getString(null, KEY_PLAY_DAY, "") ?: ""
    private var seconds: Long = PrefsStore.getLong(null, KEY_PLAY_TIME, 0L)

    private fun today(): String = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())

    /** Starts again from 0 when the stored seconds belong to another day. */
    @Synchronized
    private fun rollDay() {
        val now = today()
        if (now != day) {
            day = now
            seconds = 0L
        }
    }

    @JvmStatic
    @Synchronized
    fun addPlayTime(step: Int) {
        rollDay()
        seconds += step
    }

    @JvmStatic
    fun addDuration(step: Int) = addPlayTime(step)

    @JvmStatic
    @Synchronized
    fun getTodayPlayTime(): Long {
        rollDay()
        return seconds
    }

    @JvmStatic
    fun getDailyDuration(): Long = getTodayPlayTime()

    @JvmStatic
    @Synchronized
    fun save() {
        rollDay()
        PrefsStore.put(null, KEY_PLAY_DAY, day)
        PrefsStore.put(null, KEY_PLAY_TIME, seconds)
    }
}
