/*
 * Records thread-context holders with the values to hand back, then restores them in reverse order
 * of recording.
 */
package app.concurrent

import app.coroutines2.ThreadContextHolder
import kotlin.coroutines.CoroutineContext

internal class ThreadContextStack(
    val coroutineContext: CoroutineContext,
    size: Int
) {
    private val values = arrayOfNulls<Any?>(size)
    private val holders = arrayOfNulls<ThreadContextHolder<Any?>?>(size)
    private var depth = 0

    fun push(holder: ThreadContextHolder<*>, value: Any?) {
        values[depth] = value
        holders[depth++] = holder as ThreadContextHolder<Any?>
    }

    /**
     * Every slot must be filled by push first, since each holder is read with !!.
     */
    fun restore(context: CoroutineContext) {
        for (i in holders.indices.reversed()) {
            holders[i]!!.restoreContext(context, values[i])
        }
    }
}
