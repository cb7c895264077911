/*
 * Buffers objects in a lock-free queue and passes each one to CollectorDispatcher on a single
 * scheduled thread. enqueue starts a run every second if none is scheduled, and each run drains
 * the queue. A run cancels the schedule once the queue is empty.
 */
package app.net4;

import app.trace.CollectorDispatcher;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TaskQueue {

    private final static ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory("TaskQueue"));
    private final static ConcurrentLinkedQueue<Object> queue = new ConcurrentLinkedQueue<Object>();
    /**
     * This is non-null exactly while a periodic run is scheduled. It is read and written only
     * under the TaskQueue.class lock that both synchronized static methods hold.
     */
    private static Future future = null;
    private final static Runnable runner = new Runnable() {
        @Override
        public void run() {
            TaskQueue.runPending();
        }
    };
    
    static void runPending() {
        drainQueue();
    }

    private static void drainQueue() {
        // A failing dispatch is printed and skipped, so later items are still dispatched.
        while (!queue.isEmpty()) {
            try {
                CollectorDispatcher.dispatch(queue.remove());
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Emptiness is rechecked under the same class lock as scheduleRun, so the check and the
        // cancel cannot interleave with scheduling.
        synchronized (TaskQueue.class) {
            if (queue.isEmpty()) {
                cancelScheduled();
            }
        }
    }

    public static TaskQueue getInstance() {
        return Holder.INSTANCE;
    }

    public static void enqueue(final Object obj) {
        queue.add(obj);
        scheduleRun();
    }

    public static synchronized void scheduleRun() {
        if (future == null) {
            // The first run starts at once, then repeats every 1000 ms until it is cancelled.
            future = executor.scheduleAtFixedRate(runner, 0, 1000, TimeUnit.MILLISECONDS);
        }
    }
    
    public static synchronized void cancelScheduled() {
        if (future != null) {
            future.cancel(true);
            future = null;
        }
    }

    /**
     * The holder class is loaded, and the instance created, only on the first getInstance call.
     */
    private static class Holder {
        private static final TaskQueue INSTANCE = new TaskQueue();
    }

}
