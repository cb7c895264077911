/*
 * Keeps the latest captures in memory, capped at 500, as an ordered index of summaries plus a
 * lookup of full records by traceId. Every read and write goes through one lock, and listeners are
 * told after each addRecord or clear.
 */
package app.netutil

import java.util.ArrayDeque

class CaptureStore {

    interface Listener {
        fun onDataChanged()
    }

    private val MAX_ENTRIES: Int = 500
    private val lock: Any = Any()
    private val indexEntries: ArrayDeque<CaptureIndexEntry> = ArrayDeque()
    private val recordsByTraceId: HashMap<String, CaptureRecord> = HashMap()
    private val listeners: ArrayList<Listener> = ArrayList()
    /**
     * Listeners are copied under the lock and called after it is released. A listener may
     * therefore call back into the store or remove itself without blocking. Callbacks run on the
     * thread that added or cleared.
     */
    private fun notifyListeners() {
        val snapshot = synchronized(lock) { ArrayList(listeners) }
        for (listener in snapshot) {
            listener.onDataChanged()
        }
    }

    fun addRecord(record: CaptureRecord) {
        synchronized(lock) {
            val indexEntry = record.toIndexEntry()
            indexEntries.addLast(indexEntry)
            recordsByTraceId.put(record.traceId, record)
            // Drops the oldest entries first until 500 remain and removes each evicted entry's
            // record from the map. A repeated traceId replaces the earlier record in the map,
            // while the index keeps both entries.
            while (indexEntries.size > MAX_ENTRIES) {
                val evicted = indexEntries.pollFirst() ?: break
                recordsByTraceId.remove(evicted.traceId)
            }
        }
        notifyListeners()
    }

    fun clear() {
        synchronized(lock) {
            indexEntries.clear()
            recordsByTraceId.clear()
        }
        notifyListeners()
    }

    fun size(): Int {
        synchronized(lock) {
            return indexEntries.size
        }
    }

    fun countFailures(): Int {
        synchronized(lock) {
            return indexEntries.count { !it.success }
        }
    }

    fun findRecord(traceId: String): CaptureRecord? {
        synchronized(lock) {
            return recordsByTraceId[traceId]
        }
    }

    fun addListener(listener: Listener) {
        synchronized(lock) {
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
        }
    }

    fun removeListener(listener: Listener) {
        synchronized(lock) {
            listeners.remove(listener)
        }
    }

    /**
     * Returns a copy ordered oldest to newest, so callers iterate without holding the lock.
     */
    val entries: List<CaptureIndexEntry>
        get() {
            synchronized(lock) {
                return ArrayList(indexEntries)
            }
        }
}
