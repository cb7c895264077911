/*
 * TaskExecutor that runs posted Runnables one at a time, in posting order, on a dedicated
 * HandlerThread.
 */
package app.executor3

import android.os.Handler
import android.os.HandlerThread
import app.api.TaskExecutor

class HandlerThreadExecutor(
    threadName: String,
    callback: Handler.Callback? = null,
    priority: Int = 0
) : TaskExecutor {

    /**
     * The thread is started first because its looper exists only once the thread runs, and the
     * Handler below needs that looper.
     */
    private val handlerThread = HandlerThread(threadName, priority).apply { start() }
    private val handler = Handler(handlerThread.looper, callback)

    override fun execute(task: Runnable) {
        handler.post(task)
    }

    companion object
}
