/*
 * A thread pool that lets only one task per identity run at a time and hands the finished task's
 * result to tasks that arrived meanwhile. execute parks a task whose identity is already running
 * in the caller-supplied pendingTasks map, keyed by its sub-identity. beforeExecute records the
 * identity as running. afterExecute removes it, then calls onResult on each parked task with the
 * same identity. pendingTasks also serves as the lock guarding this handoff.
 */
package com.iqiyi.basepay.imageloader;

import com.iqiyi.basepay.imageloader.impl.NormalImageLoaderImpl;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CustomThreadPoolExecutor extends ThreadPoolExecutor {

    /**
     * Identities of tasks currently executing; each key maps to itself, so this is used as a
     * concurrent set.
     */
    private ConcurrentHashMap<Object, Object> runningTasks = new ConcurrentHashMap<Object, Object>();
    private Map<String, CustomRunnable> pendingTasks;

    public CustomThreadPoolExecutor(int corePoolSize, int maximumPoolSize,
                                    long keepAliveTime, TimeUnit unit,
                                    BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory,
                                    RejectedExecutionHandler handler, Map<String, CustomRunnable> pendingTasks) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue,
                threadFactory, handler);
        this.pendingTasks = pendingTasks;
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {

        if (r instanceof CustomRunnable) {
            CustomRunnable cr = (CustomRunnable) r;
            Object key = cr.getIdentity();

            if (key != null) {
                synchronized (pendingTasks) {
                    runningTasks.remove(key);
                    Iterator<Map.Entry<String, CustomRunnable>> iter = pendingTasks.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry<String, CustomRunnable> entry = iter.next();
                        CustomRunnable peddingRunnable = entry.getValue();
                        if (key.equals(peddingRunnable.getIdentity())) {
                            // A DiskLoader that produced no result leaves matching parked tasks in
                            // place. Any other finished task delivers its result, possibly null,
                            // and those parked tasks are removed.
                            if (cr.getResult() != null || !(cr instanceof NormalImageLoaderImpl.DiskLoader)) {
                                peddingRunnable.onResult(cr.getResult(), false);
                                iter.remove();
                            }
                        }
                    }
                }
            }
        }
        super.afterExecute(r, t);
    }

    @Override
    protected void beforeExecute(Thread thread, Runnable runnable) {
        if (runnable != null && runnable instanceof CustomRunnable) {
            CustomRunnable r = (CustomRunnable) runnable;
            Object key = r.getIdentity();
            if (key != null) {
                runningTasks.put(key, key);
                // If the set grows past the pool's maximum size, it is cleared entirely.
                if (runningTasks.size() > getMaximumPoolSize()) {
                    runningTasks.clear();
                }
            }
        }

        super.beforeExecute(thread, runnable);
    }

    @Override
    public void execute(Runnable runnable) {
        if (runnable instanceof CustomRunnable) {
            CustomRunnable r = (CustomRunnable) runnable;
            Object key = r.getIdentity();
            if (key != null && runningTasks.containsKey(key)) {
                String subKey = r.getSubIdentity();
                if (subKey != null) {
                    synchronized (pendingTasks) {
                        // This is checked again under the lock, because afterExecute removes the
                        // identity under the same lock. A task that finished in between therefore
                        // cannot strand this one, which then runs normally.
                        if (runningTasks.containsKey(key)) {
                            pendingTasks.put(subKey, r);
                            return;
                        }
                    }
                    super.execute(runnable);
                }
                // A task with a running identity and no sub-identity is dropped without running.
                return;
            }
        }
        super.execute(runnable);
    }

    public void resetRunningTaskMap() {
        // Forgets every running identity, so later tasks with the same identity execute instead of
        // being parked.
        runningTasks.clear();
    }

}
