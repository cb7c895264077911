package httplog

import java.io.EOFException
import okhttp3.Headers
import okhttp3.Request
import okio.Buffer

/**
 * The id that marks one request's log lines: the request object's identity hash in hex, so the
 * request, reply and failure lines of one call carry the same tag.
 */
fun Request.logTag(): String = Integer.toHexString(System.identityHashCode(this))

/**
 * True when the body is encoded with something other than identity or gzip, so it can't be shown.
 */
fun Headers.bodyHasUnknownEncoding(): Boolean {
    val contentEncoding = this["Content-Encoding"] ?: return false
    return !contentEncoding.equals("identity", ignoreCase = true) &&
        !contentEncoding.equals("gzip", ignoreCase = true)
}

/**
 * True when the first 16 code points (of the first 64 bytes) are readable text (no control characters other
 * than whitespace). Reads from a copy, so the buffer is left as it was.
 */
fun Buffer.isProbablyUtf8(): Boolean {
    try {
        val prefix = Buffer()
        val byteCount = size().coerceAtMost(64)
        copyTo(prefix, 0, byteCount)
        for (i in 0 until 16) {
            if (prefix.exhausted()) {
                break
            }
            val codePoint = prefix.readUtf8CodePoint()
            if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                return false
            }
        }
        return true
    } catch (_: EOFException) {
        return false
    }
}
