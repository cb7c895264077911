/*
 * Thread factory naming threads prefix-pN-tM, where N numbers factories across the process and M
 * numbers threads within one factory; threads are forced non-daemon and get the given priority
 * when it is valid.
 */
package executor2;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    private static final AtomicInteger POOL_COUNTER = new AtomicInteger(1);
    private final AtomicInteger threadCounter = new AtomicInteger(1);
    private String namePrefix;
    private final int priority;


    public NamedThreadFactory(String name) {
        this(name, Thread.NORM_PRIORITY);
    }


    private boolean isPriorityInvalid() {
        return priority > Thread.MAX_PRIORITY || priority < Thread.MIN_PRIORITY;
    }


    @Override
    public Thread newThread(Runnable runnable) {
        // If this is the first factory created, the first thread from NamedThreadFactory("base
        // Scheduler") is named "base Scheduler-p1-t1".
        Thread thread = new Thread(runnable, namePrefix + "-t" + threadCounter.getAndIncrement());
        if (thread.isDaemon())
            thread.setDaemon(false);
        // Priorities outside 1 to 10 fall back to normal priority, e.g. 12 gives 5, since
        // setPriority would throw on them.
        thread.setPriority(isPriorityInvalid() ? Thread.NORM_PRIORITY : priority);
        return thread;
    }

    public NamedThreadFactory(String namePrefix, int priority) {
        this.namePrefix = namePrefix;
        this.priority = priority;
        this.namePrefix = this.namePrefix + "-p" + POOL_COUNTER.getAndIncrement();
    }


}
