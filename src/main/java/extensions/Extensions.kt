package extensions

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The colour this string names ("#RRGGBB", "#AARRGGBB" or a colour name), or [default] when the
 * string is null, blank or not a colour.
 */
fun String?.parseColorOr(default: Int): Int {
    if (this.isNullOrBlank()) return default
    return try {
        Color.parseColor(this.trim())
    } catch (e: IllegalArgumentException) {
        default
    }
}

/**
 * The colour as "#AARRGGBB", for logs.
 */
fun Int.toHexColor(): String = String.format("#%08X", this)

/**
 * A bitmap's size, config and byte count for logs, for example "120x80 ARGB_8888 38400B"; "null"
 * for no bitmap.
 */
fun Bitmap?.describeBitmap(): String {
    if (this == null) return "null"
    return "${width}x$height $config ${byteCount}B"
}

/**
 * Runs [block] and returns how long it took (in milliseconds) with its result.
 */
inline fun <T> measureTime(block: () -> T): Pair<Long, T> {
    val start = System.currentTimeMillis()
    val result = block()
    return (System.currentTimeMillis() - start) to result
}

/**
 * A duration in milliseconds for logs: "850ms" under a second, "1.25s" from one second on.
 */
fun Long.formatDuration(): String =
    if (this < 1000) "${this}ms" else String.format("%.2fs", this / 1000.0)

/**
 * Suspends until this view has been laid out, so its size and drawable can be read; returns at
 * once when it already is.
 */
suspend fun View.awaitDisplayed() {
    if (isLaidOut && !isLayoutRequested) return
    suspendCancellableCoroutine<Unit> { cont ->
        val listener = object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
                v.removeOnLayoutChangeListener(this)
                if (cont.isActive) cont.resume(Unit)
            }
        }
        addOnLayoutChangeListener(listener)
        cont.invokeOnCancellation { removeOnLayoutChangeListener(listener) }
    }
}
