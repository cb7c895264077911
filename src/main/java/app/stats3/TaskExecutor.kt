/*
 * Runs statistics work on three kinds of threads. A fixed pool of three threads builds records.
 * Two single HandlerThreads, QYS_ACT_TASK and QYS_TASK, run their queued tasks one at a time in
 * posting order. All three are created lazily on first use.
 */
package app.stats3

import android.os.Handler
import android.os.HandlerThread
import java.util.concurrent.Executor
import java.util.concurrent.Executors

object TaskExecutor {

    private val taskHandler: Lazy<Handler> = lazy { createTaskHandler() }
    private val actHandler: Lazy<Handler> = lazy { createActHandler() }
    private var pool: Executor? = null

    private val executorLazy: Lazy<Executor> = lazy { pool ?: Executors.newFixedThreadPool(3) }

    private val executor: Executor
        get() = executorLazy.value

    private val sActH: Handler
        get() = actHandler.value

    private val sTaskH: Handler
        get() = taskHandler.value

    private fun createActHandler(): Handler {
        val thread = HandlerThread("QYS_ACT_TASK").also { it.start() }
        return Handler(thread.looper)
    }

    private fun createTaskHandler(): Handler {
        val thread = HandlerThread("QYS_TASK").also { it.start() }
        return Handler(thread.looper)
    }

    /**
     * removeCallbacks drops only this same Runnable instance if it is still queued, and the post
     * then puts it at the end of the queue.
     */
    fun postActTask(runnable: Runnable) {
        sActH.removeCallbacks(runnable)
        sActH.post(runnable)
    }

    /**
     * Same removal rule on the QYS_TASK queue. For a shared instance such as a DaoDrainer, at most
     * one copy waits at any time.
     */
    fun postTaskReplacing(runnable: Runnable) {
        sTaskH.removeCallbacks(runnable)
        sTaskH.post(runnable)
    }

    fun postTask(runnable: Runnable) {
        sTaskH.post(runnable)
    }

    fun execute3(runnable: Runnable) {
        executor.execute(runnable)
    }

    fun removeTask(runnable: Runnable) {
        sTaskH.removeCallbacks(runnable)
    }
}
