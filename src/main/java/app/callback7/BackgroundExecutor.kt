package app.callback7

import java.util.concurrent.Executors
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * 后台线程执行器单例。
 *
 * - 核心线程数 = 5
 * - keepAliveTime = 3 分钟，闲置线程自动回收
 * - allowCoreThreadTimeOut = true，核心线程也能被回收
 */
object BackgroundExecutor {

    /**
     * The pool is built on first execute(); core threads time out after 3 idle minutes.
     */
    private val executor by lazy {
        (Executors.newScheduledThreadPool(5) as ThreadPoolExecutor).apply {
            setKeepAliveTime(3L, TimeUnit.MINUTES)
            allowCoreThreadTimeOut(true)
        }
    }

    fun execute(block: () -> Unit) {
        // submit() returns a Future that is dropped, so exceptions from block go to the thread's uncaught exception handler.
        executor.submit {
            try {
                block()
            } catch (t: Throwable) {
                val thread = Thread.currentThread()
                thread.uncaughtExceptionHandler.uncaughtException(thread, t)
            }
        }
    }
}
