/*
 * Pairs a six-thread pool with a semaphore sized by setLimit. setLimit must run before acquire or
 * release, because both dereference the semaphore with !! and throw while it is null.
 */
package app.upload

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Semaphore

class TaskLimiter {
    private var semaphore: Semaphore? = null
    private val executor: ExecutorService = Executors.newFixedThreadPool(6)
    private var limit = 1

    fun acquire() {
        semaphore!!.acquireUninterruptibly()
    }

    fun execute(task: Runnable) {
        executor.submit(task)
    }

    fun release() {
        semaphore!!.release()
    }

    fun setLimit(limit: Int) {
        this.limit = limit
        semaphore = Semaphore(limit)
    }
}
