/*
 * Helpers for comment lists: relative time labels in Chinese, lookup by object identity and a
 * pingback shortcut that defaults the seat to the block.
 */
package comment

import com.velreren.video.child.pingback.BabelStatics
import app.pingback3.PingbackHelper
import app.util6.DateFormats
import java.util.Date

fun formatRelativeTime(date: Date): String {
    val currentTimestamp = DateFormats.formatDateTime(System.currentTimeMillis())
    val targetTimestamp = DateFormats.formatDateTime(date.time)
    val minutesDiff = DateFormats.minutesBetween(targetTimestamp, currentTimestamp)
    // For 90 minutes the label is "1小时前" (90 / 60); for 3000 minutes it is "2天前" (3000 / 1440).
    // Beyond a week the label is the month and day in the current year, else the full date.
    return when {
        minutesDiff < 1 -> "刚刚"
        minutesDiff <= 60 -> "${minutesDiff}分钟前"
        minutesDiff <= 1440 -> "${minutesDiff / 60}小时前"  // 1440=24*60
        minutesDiff <= 10080 -> "${minutesDiff / 1440}天前"  // 10080=7*1440
        else -> if (DateFormats.formatYear(System.currentTimeMillis()).toInt() == DateFormats.formatYear(date.time).toInt()) {
            DateFormats.formatMonthDay(date.time)
        } else {
            DateFormats.formatDate(date.time)
        }
    }
}

/**
 * Compares with === so an equal but distinct object is not found; returns -1 when absent and the
 * first match when the same object appears twice.
 */
fun <E> List<E>.indexOfIdentity(e: E): Int {
    forEachIndexed { index, element ->
        if (element === e) {
            return index
        }
    }
    return -1
}
/**
 * Without rSeat the seat equals the block, so sendPingback(s, "x") clones with block "x" and seat
 * "x".
 */
fun sendPingback(statics: BabelStatics?, block: String, rSeat: String = block) {
    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, block, rSeat))
}
