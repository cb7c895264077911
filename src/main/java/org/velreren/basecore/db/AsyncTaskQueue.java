package org.velreren.basecore.db;

import android.util.Log;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The database task queue: one worker thread runs the added tasks one at a time, higher priority
 * first and, within a priority, in the order they were added. Tasks added before start() wait
 * until it is called.
 */
public class AsyncTaskQueue {

    private static final String TAG = "AsyncTaskQueue";
    /** The priority of addTask(task). */
    public static final int PRIORITY_DEFAULT = 0;

    private final PriorityBlockingQueue<Entry> mQueue = new PriorityBlockingQueue<>();
    private final AtomicLong mSequence = new AtomicLong();
    private Thread mWorker;

    private static final class Entry implements Comparable<Entry> {
        final AbstractTask task;
        final int priority;
        final long sequence;

        Entry(AbstractTask task, int priority, long sequence) {
            this.task = task;
            this.priority = priority;
            this.sequence = sequence;
        }

        @Override
        public int compareTo(Entry other) {
            if (priority != other.priority) {
                return priority > other.priority ? -1 : 1;
            }
            return Long.compare(sequence, other.sequence);
        }
    }

    /** Starts the worker thread; a second call does nothing. */
    public synchronized void start() {
        if (mWorker != null) {
            return;
        }
        mWorker = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    Entry entry;
                    try {
                        entry = mQueue.take();
                    } catch (InterruptedException e) {
                        return;
                    }
                    try {
                        entry.task.process();
                    } catch (RuntimeException e) {
                        // process() reports the task's own failure; this is a failing callback
                        // run on this thread, which must not stop the queue.
                        Log.w(TAG, "task " + entry.task.getClass().getSimpleName() + " failed", e);
                    }
                }
            }
        }, TAG);
        mWorker.setDaemon(true);
        mWorker.start();
    }

    public void addTask(AbstractTask task) {
        addTask(task, PRIORITY_DEFAULT);
    }

    public void addTask(AbstractTask task, int priority) {
        if (task == null) {
            return;
        }
        mQueue.offer(new Entry(task, priority, mSequence.getAndIncrement()));
    }
}
