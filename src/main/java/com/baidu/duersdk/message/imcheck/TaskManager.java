/*
 * A process-wide singleton that owns two priority queues, one for check tasks and one for send
 * tasks, with one dispatcher thread for each. Callers enqueue work with addTask or addSendTask.
 * start() first quits any existing dispatchers and then starts fresh ones on the same queues, so
 * tasks already queued survive a restart. stop() clears only the check queue, quits both kinds of
 * dispatcher and drops the singleton, so the next getInstance() builds a new manager with empty
 * queues.
 */
package com.baidu.duersdk.message.imcheck;

import java.util.concurrent.PriorityBlockingQueue;

public class TaskManager {
    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile TaskManager mOurInstance;
    /**
     * The length of each dispatcher array, so one thread serves each queue.
     */
    private static final int DEFAULT_MAX_POOL = 1;

    public static TaskManager getInstance() {
        if (mOurInstance == null) {
            synchronized (TaskManager.class) {
                if (mOurInstance == null) {
                    mOurInstance = new TaskManager();
                }
            }
        }
        return mOurInstance;
    }

    /**
     * Ordered by the tasks' natural ordering, and shared by every TaskDispatcher this manager
     * creates.
     */
    private PriorityBlockingQueue<Task> mQueue = new PriorityBlockingQueue<>();
    private PriorityBlockingQueue<SendMessageTask> mSendQueue = new PriorityBlockingQueue<>();

    private TaskDispatcher[] mTaskDispatchers;
    private SendMessageDispatcher[] mSendMessageDispatcher;

    private TaskManager() {

    }

    public void stop() {
        mQueue.clear();
        stopCheckTask();
        stopSendTask();
        mOurInstance = null;
    }

    public void startCheckTask() {
        if (mTaskDispatchers == null) {
            // The array is kept across calls and each slot is overwritten with a new thread, so
            // start() quits the previous threads before calling this.
            mTaskDispatchers = new TaskDispatcher[DEFAULT_MAX_POOL];
        }
        for (int i = 0, length = mTaskDispatchers.length; i < length; i++) {
            TaskDispatcher dispatcher = new TaskDispatcher(mQueue);
            mTaskDispatchers[i] = dispatcher;
            dispatcher.start();
        }
    }

    public void startSendTask() {
        if (mSendMessageDispatcher == null) {
            mSendMessageDispatcher = new SendMessageDispatcher[DEFAULT_MAX_POOL];
        }
        for (int i = 0, length = mSendMessageDispatcher.length; i < length; i++) {
            SendMessageDispatcher dispatcher = new SendMessageDispatcher(mSendQueue);
            mSendMessageDispatcher[i] = dispatcher;
            dispatcher.start();
        }
    }

    /**
     * Quits each dispatcher but leaves it in the array, and does not wait for the thread to
     * finish.
     */
    public void stopCheckTask() {
        if (mTaskDispatchers != null) {
            for (int i = 0, length = mTaskDispatchers.length; i < length; i++) {
                if (mTaskDispatchers[i] != null) {
                    mTaskDispatchers[i].quit();
                }
            }
        }
    }

    public void stopSendTask() {
        if (mSendMessageDispatcher != null) {
            for (int i = 0, length = mSendMessageDispatcher.length; i < length; i++) {
                if (mSendMessageDispatcher[i] != null) {
                    mSendMessageDispatcher[i].quit();
                }
            }
        }
    }

    public void start() {
        stopCheckTask();
        stopSendTask();
        startCheckTask();
        startSendTask();
    }

    /**
     * The queue is unbounded, so add never blocks; a dispatcher picks the task up from its take().
     */
    public void addTask(Task mTask) {
        mQueue.add(mTask);
    }

    public void addSendTask(SendMessageTask mTask) {
        mSendQueue.add(mTask);
    }
}
