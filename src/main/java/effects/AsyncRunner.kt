package effects

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

object AsyncRunner {
    /**
     * Blocks the calling thread for up to timeoutMs (one minute by default) until complete or fail
     * is called.
     */
    fun <T> runAndAwait(timeoutMs: Long = TimeUnit.MINUTES.toMillis(1), block: (AsyncCallback2<T>) -> Unit): AsyncResult<T> {
        val callback = AsyncCallback2<T>()
        // An exception from block is logged and stored in outcome through fail, which releases
        // the wait below.
        runCatching { block(callback) }.onFailure {
            Logger3.warnThrowable("AsyncLauncher", "block", it)
            callback.fail(it)
        }
        // On timeout, error is set to a TimeoutException, so isSuccess reports false.
        runCatching { callback.await(timeoutMs, TimeUnit.MILLISECONDS) }.onFailure { Logger3.warnThrowable("AsyncLauncher", "await", it) }
        return callback.outcome
    }

    // 存放阻塞当前线程的 CountDownLatch，以及 执行结果
    class AsyncCallback2<T> {
        private val latch = CountDownLatch(1)
        val outcome = AsyncResult<T>()

        fun await(timeout: Long, timeUnit: TimeUnit) {
            if (!latch.await(timeout, timeUnit)) {
                outcome.error = TimeoutException("async work did not finish within $timeout $timeUnit")
            }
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
