/*
 * Thread factory that names each thread from a prefix, optionally numbered from 1, and sets an
 * Android priority before running the task.
 */
package org.velreren.basecore.aeanimation;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class NamedThreadFactory implements ThreadFactory {
    private final AtomicInteger mCounter = new AtomicInteger(1);
    private final int mPriority;
    private final String mNamePrefix;
    private final boolean mNumbered;

    public NamedThreadFactory(int priority, String namePrefix, boolean numbered) {
        mPriority = priority;
        mNamePrefix = namePrefix;
        mNumbered = numbered;
    }

    @Override
    public Thread newThread(Runnable r) {
        final Runnable runnable = r;
        // setThreadPriority acts on the calling thread, so it must run inside the new thread. A
        // failure is ignored and the task still runs.
        Runnable wrapperRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    android.os.Process.setThreadPriority(mPriority);
                } catch (Throwable t) {
                }

                runnable.run();
            }
        };

        String name = mNamePrefix;
        if (mNumbered) {
            // getAndIncrement gives concurrent calls distinct numbers, as in Prefix-1, Prefix-2.
            name = name + "-" + mCounter.getAndIncrement();
        }
        return new Thread(wrapperRunnable, name);
    }
}
