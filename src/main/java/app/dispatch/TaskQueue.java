/*
 * Lock-free queue of SchedulerTask instances, created with false for the base class's
 * single-consumer flag.
 */
package app.dispatch;

import kotlinx.coroutines.internal.LockFreeTaskQueue;

/**
 * 任务队列
 */
public final class TaskQueue extends LockFreeTaskQueue<SchedulerTask> {
    
    public TaskQueue() {
        super(false);
    }
}
