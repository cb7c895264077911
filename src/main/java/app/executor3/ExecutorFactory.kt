/*
 * Declares how named TaskExecutors are created; DefaultFactory ignores the factory it is given and
 * returns a new HandlerThreadExecutor.
 */
package app.executor3

import app.api.TaskExecutor

interface ExecutorFactory {
    fun createExecutor(threadName: String): TaskExecutor

    object DefaultFactory {
        fun createExecutor(factory: ExecutorFactory, threadName: String): TaskExecutor {
            return HandlerThreadExecutor(threadName)
        }
    }
}
