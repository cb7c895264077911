/*
 * A thread pool that merges duplicate keyed tasks. beforeExecute records a running task's tag in
 * activeTags. execute does not queue a new task whose tag is already active; it parks it in
 * pendingTasks under its request key. afterExecute removes the tag and hands the finished task's
 * result to each parked task with an equal tag. execute and afterExecute lock the caller-supplied
 * pendingTasks map while they do this.
 */
package app.image;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import image.loader.NormalImageLoader;

public class TaskExecutor extends ThreadPoolExecutor {

    /**
     * Tags of tasks that are running. Each tag maps to itself, so the map is used only as a set.
     */
    private ConcurrentHashMap<Object, Object> activeTags =
            new ConcurrentHashMap<>();

    private Map<String, KeyedTask> pendingTasks;

    public TaskExecutor(
            int corePoolSize,
            int maximumPoolSize,
            long keepAliveTime,
            TimeUnit unit,
            BlockingQueue<Runnable> workQueue,
            ThreadFactory threadFactory,
            RejectedExecutionHandler rejectedExecutionHandler,
            Map<String, KeyedTask> pendingTasks
    ) {
        super(
                corePoolSize,
                maximumPoolSize,
                keepAliveTime,
                unit,
                workQueue,
                threadFactory,
                rejectedExecutionHandler
        );
        this.pendingTasks = pendingTasks;
    }

    @Override
    protected void afterExecute(Runnable runnable, Throwable throwable) {
        if (runnable instanceof KeyedTask) {

            KeyedTask keyedTask = (KeyedTask)runnable;

            Object tag = keyedTask.getTag();

            if (tag != null) {

                synchronized(pendingTasks) {
                    activeTags.remove(tag);
                    Iterator<Map.Entry<String, KeyedTask>> pending = pendingTasks.entrySet().iterator();
                    while (pending.hasNext()) {
                        Map.Entry<String, KeyedTask> entry = pending.next();
                        KeyedTask keyedTask2 = entry.getValue();

                        if (tag.equals(keyedTask2.getTag())) {
                            // A parked task is completed and removed, unless the finished task is
                            // a MemoryLoadTask with a null result. In that case it stays parked
                            // for a later task with the same tag.
                            Object obj2 = keyedTask.getResult();
                            if (obj2 != null ||
                                    !(keyedTask instanceof NormalImageLoader.MemoryLoadTask)) {
                                // onFinished runs on the worker thread while pendingTasks is still
                                // locked.
                                keyedTask2.onFinished(keyedTask.getResult(), false);
                                pending.remove();
                            }
                        }
                    }
                }
            }
        }
        super.afterExecute(runnable, throwable);
    }

    @Override
    protected void beforeExecute(Thread thread, Runnable runnable) {
        if (runnable != null && runnable instanceof KeyedTask) {
            Object tag = ((KeyedTask)runnable).getTag();
            if (tag != null) {
                activeTags.put(tag, tag);
                // When more tags are recorded than the pool's maximum size, the whole set is
                // cleared. Later duplicates of tasks that are still running then run again instead
                // of waiting.
                if (activeTags.size() > getMaximumPoolSize()) {
                    activeTags.clear();
                }
            }
        }
        super.beforeExecute(thread, runnable);
    }

    @Override
    public void execute(Runnable command) {
        if (command instanceof KeyedTask) {
            KeyedTask keyedTask = (KeyedTask)command;
            Object tag = keyedTask.getTag();
            if (tag != null) {
                synchronized(pendingTasks) {
                    // A task whose tag is running is not queued. Without a request key it is
                    // dropped; with one, it replaces any parked task under the same key.
                    if (activeTags.containsKey(tag)) {
                        String requestKey = keyedTask.getRequestKey();
                        if (requestKey != null) {
                            pendingTasks.put(requestKey, keyedTask);
                        }
                        return;
                    }
                }
            }
        }

        super.execute(command);
    }


}
