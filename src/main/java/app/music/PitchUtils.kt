package app.music

/**
 * Time text of the singing pages.
 */
object PitchUtils {

    /** Appends [ms] as mm:ss (minutes grow past 99 as needed; negative times count as 0). */
    @JvmStatic
    fun appendDuration(builder: StringBuilder, ms: Long) {
        val totalSec = (if (ms < 0) 0 else ms) / 1000
        val min = totalSec / 60
        val sec = totalSec % 60
        if (min < 10) builder.append('0')
        builder.append(min).append(':')
        if (sec < 10) builder.append('0')
        builder.append(sec)
    }
}
