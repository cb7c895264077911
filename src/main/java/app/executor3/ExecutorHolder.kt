/*
 * Single entry point that forwards executor creation to a held factory whose default delegates to
 * DefaultFactory, so each call starts a new HandlerThread.
 */
package app.executor3

import app.api.TaskExecutor

object ExecutorHolder {

    private var factory = object : ExecutorFactory {
        override fun createExecutor(threadName: String): TaskExecutor {
            return ExecutorFactory.DefaultFactory.createExecutor(this, threadName)
        }
    }

    fun createExecutor(threadName: String): TaskExecutor {
        return factory.createExecutor(threadName)
    }
}
