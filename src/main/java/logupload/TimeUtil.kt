/*
 * Precondition checks, and clock and size helpers.
 */
@file:JvmName("TimeUtil")

package logupload

import android.os.SystemClock

/**
 * Uses Int arithmetic, so a size of 2048 or more overflows.
 */
fun toMegabytes(size: Int) = size * 1024 * 1024

fun checkArgument(b: Boolean, errorMessage: Any) {
    if (!b)
        throw IllegalArgumentException(errorMessage.toString())
}

fun <T> requireNonNull(obj: T?, errorMsg: Any?): T {
    if (obj == null) {
        throw NullPointerException(errorMsg.toString())
    } else {
        return obj
    }
}

/**
 * Monotonic time since boot, counting deep sleep; it does not change when the wall clock is set.
 */
fun elapsedRealtimeMillis() = SystemClock.elapsedRealtime()

fun currentTimeMillis() = System.currentTimeMillis()

fun <T> requireNonNullMessage(obj: T?, errorMsg: String) {
    if (obj == null) {
        throw NullPointerException(errorMsg)
    }
}
