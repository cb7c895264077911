/*
 * Sends tagged log lines to DebugLog. For keys that already have both a buffer and a lock, it also
 * appends a timestamped copy to that key's in-memory StringBuilder.
 */
package app.media.core

import android.os.Process
import com.iqiyi.muses.scrap.DebugLog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read

object LogRecorder {
    
    private val buffers = mutableMapOf<String, StringBuilder>()
    private val locks = ConcurrentHashMap<String, Any>()
    private val readWriteLock = ReentrantReadWriteLock()
    
    /**
     * The read lock lets appenders run together, while the per-key monitor stops concurrent
     * appends to one StringBuilder from interleaving. Without a lock and a buffer for the key, the
     * value is dropped.
     */
    private fun appendToBuffer(key: String, value: String) {
        readWriteLock.read {
            if (locks[key] != null && buffers[key] != null) {
                synchronized(locks[key]!!) {
                    buffers[key]!!.append(value)
                }
            }
        }
    }
    
    /**
     * A new SimpleDateFormat is made on each call because that class is not thread-safe.
     */
    private fun currentTimestamp(): String {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE)
        return dateFormat.format(Date())
    }
    
    /**
     * A null message is written to the buffer as "null" but sent to DebugLog as an empty string.
     */
    fun logInfo(hashCode: String, tag: String, message: String?) {
        appendToBuffer(hashCode, "${currentTimestamp()} ${Process.myTid()} Edit  INFO - [$tag] $message\n")
        DebugLog.i(tag, message ?: "")
    }
}
