/*
 * Buffers arbitrary payloads in a concurrent queue and runs dequeue work on one dedicated executor
 * thread. queue() adds an item and calls start(), which schedules dequeueTask every second unless
 * a schedule is already active. drainQueue() removes items one by one and passes each to
 * Collector.collect, then cancels the schedule under the class lock once the queue is empty.
 * backgroundDequeue and synchronousDequeue submit one extra run on the same thread, and
 * synchronousDequeue waits for that run to finish.
 */
package com.velreren.qyapm.agent.android.utils;

import com.velreren.qyapm.agent.android.collector.Collector;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TaskQueue {

    /**
     * Because there is a single thread, scheduled runs and one-off runs of dequeueTask never
     * overlap.
     */
    private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory("TaskQueue"));

    private static final ConcurrentLinkedQueue<Object> pendingQueue = new ConcurrentLinkedQueue<Object>();

    private static final Runnable dequeueTask = new DequeueTask();

    private static Future scheduledTask;

    public static TaskQueue getInstance() {
        return InstanceHolder.instance;
    }

    public static void queue(Object payload) {
        pendingQueue.add(payload);
        start();
    }

    public static void backgroundDequeue() {
        executor.execute(dequeueTask);
    }

    public static void synchronousDequeue() {
        Future<?> f = executor.submit(dequeueTask);

        try {
            f.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }

    public static synchronized void start() {
        // scheduledTask is read and written under the class lock by callers and by stop()
        // on the executor thread.
        if (scheduledTask == null) {
            // The zero initial delay makes the first run start at once; later runs follow every
            // 1000 ms.
            scheduledTask = executor.scheduleAtFixedRate(dequeueTask, 0, 1000, TimeUnit.MILLISECONDS);
        }
    }

    public static synchronized void stop() {
        if (scheduledTask != null) {
            scheduledTask.cancel(true);
            scheduledTask = null;
        }
    }

    static void drainQueue() {
        while (!pendingQueue.isEmpty()) {
            try {
                // The catch around each item keeps one failing collect from abandoning the rest.
                // remove() can also throw here if clear() empties the queue after the isEmpty
                // check.
                Object item = pendingQueue.remove();
                Collector.collect(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        synchronized (TaskQueue.class) {
            // This recheck under the lock pairs with the synchronized start(). An item queued
            // after the loop ends is either seen here, or its start() call reschedules once stop()
            // has cleared scheduledTask.
            if (pendingQueue.isEmpty()) {
                stop();
            }
        }
    }

    public static int size() {
        return pendingQueue.size();
    }

    public static void clear() {
        pendingQueue.clear();
    }

    private static class InstanceHolder {
        private static final TaskQueue instance = new TaskQueue();
    }
}
