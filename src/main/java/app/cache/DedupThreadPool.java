/*
 * Runs tasks on a thread pool but holds back a keyed task whose key is already running, and later
 * hands it the finished task's result. beforeExecute adds each task's key to runningKeys. While
 * that key is present, execute parks a new task in the shared pendingTasks map under its tag.
 * afterExecute drops the key and calls onResult(result, false) on the parked tasks with an equal
 * key. execute and afterExecute both lock pendingTasks, and execute checks the key again under
 * that lock.
 */
package app.cache;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.concurrent.ExecutorShutdown;
import app.loader.TaskLoader;

/**
 * 按 key 去重的线程池，相同 key 的任务在执行期间排队等待结果
 * 
 */
public class DedupThreadPool extends ThreadPoolExecutor implements AutoCloseable {
    /**
     * Keys of the keyed tasks that are running; each value is the key itself, so the map acts as a
     * concurrent set.
     */
    private ConcurrentHashMap<Object, Object> runningKeys = new ConcurrentHashMap<>();
    // tag -> task
    private Map<String, KeyedTask> pendingTasks;

    public DedupThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
            BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler,
            Map<String, KeyedTask> waitingTasks) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
        // The caller's map is kept by reference, and every access to it in this class synchronizes
        // on it.
        this.pendingTasks = waitingTasks;
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        if (r instanceof KeyedTask) {
            KeyedTask task = (KeyedTask) r;
            Object key = task.getKey();
            if (key != null) {
                runningKeys.remove(key);
                synchronized (pendingTasks) {
                    Iterator<Map.Entry<String, KeyedTask>> iterator = pendingTasks.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, KeyedTask> entry = iterator.next();
                        KeyedTask waitingTask = entry.getValue();
                        if (key.equals(waitingTask.getKey())) {
                            // 同一个key
                            if (task.getResult() != null || !(task instanceof TaskLoader.LoadTask)) {
                                // 有执行结果，或者不是 LoadTask 类型的任务
                                waitingTask.onResult(task.getResult(), false);
                                // A parked task with the same key is answered and removed only
                                // when the finished task has a result or is not a
                                // TaskLoader.LoadTask; otherwise it stays parked.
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
        if (r != null && r instanceof KeyedTask) {
            Object key = ((KeyedTask) r).getKey();
            if (key != null) {
                runningKeys.put(key, key);
                // Once more keys are tracked than the pool's maximum size, every key is forgotten,
                // so later tasks with those keys run instead of being parked.
                if (runningKeys.size() > this.getMaximumPoolSize()) {
                    runningKeys.clear();
                }
            }
        }
        super.beforeExecute(t, r);
    }

    @Override
    public void close() {
        ExecutorShutdown.close(this);
    }

    @Override
    public void execute(Runnable command) {
        if (command instanceof KeyedTask) {
            KeyedTask t = (KeyedTask) command;
            Object key = t.getKey();
            if (key != null && runningKeys.containsKey(key)) {
                // 加入排队
                String tag = t.getTag();
                // A parked task is stored under its tag, so a second task with the same tag
                // replaces the first.
                if (tag != null) {
                    synchronized (pendingTasks) {
                        // Re-checked under the lock: if the running task has already finished,
                        // this task is executed instead of parked.
                        if (runningKeys.containsKey(key)) {
                            pendingTasks.put(tag, t);
                            return;
                        }
                    }
                } else {
                    // A task with no tag whose key is running is neither parked nor executed.
                    return;
                }
            }

        }
        super.execute(command);
    }

}
