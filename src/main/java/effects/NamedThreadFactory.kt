/*
 * Creates non-daemon, normal-priority threads named muses-<name>-<factory number>-<thread number>.
 * The factory number comes from a counter shared by all instances, and the thread number from a
 * per-instance counter starting at 1. For example, the second factory created, named "io", names
 * its first thread "muses-io-2-1".
 */
package effects

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

// 给每个线程起一个名字，方便定位
class NamedThreadFactory(
    name: String,
) : ThreadFactory {
    private val prefix: String
    private val group: ThreadGroup?

    private val nextThreadNumber = AtomicInteger(1)

    init {
        val securityManager = System.getSecurityManager()
        // Uses the security manager's thread group when one is installed, else the group of the
        // thread building the factory.
        group = securityManager?.threadGroup ?: Thread.currentThread().threadGroup
        prefix = "muses-$name-${threadCounter.getAndIncrement()}-"
    }

    override fun newThread(r: Runnable): Thread {
        val thread = Thread(group, r, "$prefix${nextThreadNumber.getAndIncrement()}", 0)
        if (thread.isDaemon) {
            thread.isDaemon = false
        }

        if (thread.priority != Thread.NORM_PRIORITY) {
            thread.priority = Thread.NORM_PRIORITY
        }
        return thread
    }

    companion object {
        private val threadCounter = AtomicInteger(1)
    }
}
