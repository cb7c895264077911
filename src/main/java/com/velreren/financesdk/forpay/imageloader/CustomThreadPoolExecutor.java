/*
 * Runs tasks on a thread pool while collapsing duplicates: a task whose identity is already
 * running is parked in a caller-supplied map keyed by its sub-identity instead of executing.
 * beforeExecute records each running identity; afterExecute removes it and hands the finished
 * task's result to parked tasks with an equal identity. The pending map doubles as the lock that
 * keeps parking and draining from interleaving.
 */
package com.velreren.financesdk.forpay.imageloader;

import com.velreren.financesdk.forpay.imageloader.impl.NormalImageLoaderImpl;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Thread pool that holds back tasks whose identity is already running and
 * hands them the result of the running task when it finishes.
 */
public class CustomThreadPoolExecutor extends ThreadPoolExecutor {

    /**
     * Used as a concurrent set of identities now executing; each key is its own value.
     */
    private ConcurrentHashMap<Object, Object> runningIdentities = new ConcurrentHashMap<Object, Object>();

    /**
     * pending tasks : tasks waiting for a running task with the same identity
     */
    private Map<String, CustomRunnable>     pendingTasks;

    public CustomThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                                    BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory,
                                    RejectedExecutionHandler handler, Map<String, CustomRunnable> map) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
        // The map is shared with the caller, and every access to it in this class locks on it.
        this.pendingTasks = map;
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        if (r instanceof CustomRunnable) {
            CustomRunnable task = (CustomRunnable) r;
            Object identity = task.getIdentity();
            if (identity != null) {
                synchronized (pendingTasks) {
                    // Removing the identity inside the lock means execute cannot park a task after
                    // this drain has passed it.
                    runningIdentities.remove(identity);
                    Set<Entry<String, CustomRunnable>> entrySet = pendingTasks.entrySet();
                    Iterator<Entry<String, CustomRunnable>> iterator = entrySet.iterator();
                    while (iterator.hasNext()) {
                        Entry<String, CustomRunnable> entry = iterator.next();
                        CustomRunnable value = entry.getValue();
                        if (identity.equals(value.getIdentity())) {
                            CustomRunnable ttask = (CustomRunnable) r;
                            // A disk-loading task with no result leaves its waiters parked; any
                            // other finished task hands its result, even null, to them with
                            // forceUpdate false.
                            if (ttask.getResult() != null
                                || !(ttask instanceof NormalImageLoaderImpl.DiskLoader)) {
                                value.onResult(ttask.getResult(), false);
                                iterator.remove();
                            }
                        }
                    }
                }
            }
        }
        super.afterExecute(r, t);
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        if (r != null && r instanceof CustomRunnable) {
            Object identity = ((CustomRunnable) r).getIdentity();
            if (identity != null) {
                runningIdentities.put(identity, identity);
                if (runningIdentities.size() > getMaximumPoolSize()) {
                    // failed at removing,just recreate it
                    runningIdentities.clear();
                }
            }
        }
        super.beforeExecute(t, r);
    }

    /**
     * if the request is under way,then add to a queue
     */
    @Override
    public void execute(Runnable runnable) {
        if (!(runnable instanceof CustomRunnable)) {
            super.execute(runnable);
            return;
        }
        CustomRunnable task = (CustomRunnable) runnable;
        Object identity = task.getIdentity();
        // Tasks with a null identity, or whose identity is not running, go straight to the pool.
        if (identity != null && runningIdentities.containsKey(identity)) {
            String subIdentity = task.getSubIdentity();
            // If the identity is running but the sub-identity is null, the task is neither parked
            // nor executed.
            if (subIdentity != null) {
                synchronized (pendingTasks) {
                    // Checked again under the lock because the running task may have finished and
                    // drained the map since the first check; then the task runs normally.
                    if (runningIdentities.containsKey(identity)) {
                        // A later task with the same sub-identity replaces the one parked before
                        // it.
                        pendingTasks.put(subIdentity, task);
                        return;
                    }
                }
                super.execute(task);
            }
        } else {
            super.execute(task);
        }
    }

    public void resetRunningTaskMap() {
        // Only running identities are forgotten; parked tasks stay in the pending map.
        runningIdentities.clear();
    }
}
