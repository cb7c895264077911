/*
 * Runs queued tasks one at a time in FIFO order on its own thread and reports each outcome on the
 * main looper. enqueue adds a task under the queue's monitor and wakes the waiting worker. run
 * takes one task under that monitor and executes it outside the monitor, so a running task does
 * not block enqueue. A task that throws a RuntimeException gets message 2, which calls fail;
 * otherwise message 1 calls complete.
 */
package app.task.async;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import passport.util.ExceptionLogger;

import java.util.LinkedList;
import java.util.Queue;

public class TaskQueueThread extends Thread {

    static class MainHandler extends Handler {

        public MainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case 1: {
                    AsyncTask2 task = (AsyncTask2) msg.obj;
                    task.complete();
                    break;
                }
                case 2: {
                    AsyncTask2 task = (AsyncTask2) msg.obj;
                    task.fail();
                    break;
                }
            }
        }
    }

    private Queue<AsyncTask2> taskQueue = new LinkedList<AsyncTask2>();
    private boolean stopped = false;

    /**
     * Being static and bound to the main looper, the handler runs complete and fail callbacks on
     * the main thread for every instance.
     */
    private static final MainHandler mainHandler = new MainHandler(Looper.getMainLooper());

    public TaskQueueThread() {
        super("AsyncTaskQueue");
    }

    public void enqueue(AsyncTask2 task) {
        synchronized (taskQueue) {
            taskQueue.offer(task);
            taskQueue.notifyAll();
        }
    }

    @Override
    public void run() {
        try {
            while (!stopped) {
                AsyncTask2 task;
                synchronized (taskQueue) {
                    if (taskQueue.isEmpty()) {
                        taskQueue.wait();
                        // Looping back after a wake-up rechecks stopped and emptiness before
                        // polling.
                        continue;
                    }
                    task = taskQueue.poll();
                }
                try {
                    task.execute();
                } catch (RuntimeException e) {
                    ExceptionLogger.log(e);
                    mainHandler.obtainMessage(2, task).sendToTarget();
                    continue;
                }
                // Drops any failure message still pending for the same task object before posting
                // success.
                mainHandler.removeMessages(2, task);
                mainHandler.obtainMessage(1, task).sendToTarget();
            }
        } catch (InterruptedException e) {
            ExceptionLogger.log(e);
            Thread.currentThread().interrupt();
        }
    }

}
