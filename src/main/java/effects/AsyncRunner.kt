package effects

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

object AsyncRunner {
    /**
     * Blocks the calling thread for up to timeoutMs (one minute by default) until complete or fail
     * is called.
     */
    fun <T> runAndAwait(timeoutMs: Long = TimeUnit.MINUTES.toMillis(1), block: (AsyncCallback2<T>) -> Unit): AsyncResult<T> {
        val callback = AsyncCallback2<T>()
        // An exception from block is only logged and not stored in outcome, and the wait below
        // still runs.
        runCatching { block(callback) }.onFailure { Logger3.warnThrowable("AsyncLauncher", "block", it) }
        // On timeout, value and error are both null, so isSuccess reports true.
        runCatching { callback.await(timeoutMs, TimeUnit.MILLISECONDS) }.onFailure { Logger3.warnThrowable("AsyncLauncher", "await", it) }
        return callback.outcome
    }

    // 存放阻塞当前线程的 CountDownLatch，以及 执行结果
    class AsyncCallback2<T> {
        private val latch = CountDownLatch(1)
        val outcome = AsyncResult<T>()

        fun await(timeout: Long, timeUnit: TimeUnit) {
            latch.await(timeout, timeUnit)
        }

        // 异步成功
        fun complete(value: T) {
            outcome.value = value
            latch.countDown()
        }

        // 异步失败
        fun fail(exception: Throwable) {
            outcome.error = exception
            latch.countDown()
        }
    }

    class AsyncResult<T> {
        var value: T? = null

        var error: Throwable? = null

        val isSuccess
            get() = error == null
    }
}
