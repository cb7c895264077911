package com.iqiyi.video.download.filedownload.db;

/**
 * Routes database tasks to one queue.
 */
public class DBRequestController {

    private AsyncTaskDbQueue mDatabaseTaskQueue = new AsyncTaskDbQueue();

    /**
     * Must run before tasks are expected to execute.
     */
    public void init() {
        mDatabaseTaskQueue.start();
    }

    public void addDBTask(AbstractDbTask task) {
        mDatabaseTaskQueue.addTask(task);
    }

    public void addDBTask(AbstractDbTask dbTask, int taskType) {
        mDatabaseTaskQueue.addTask(dbTask, taskType);
    }

}
