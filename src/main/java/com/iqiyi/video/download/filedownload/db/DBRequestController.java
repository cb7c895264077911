/*
 * Sends database tasks to a single AsyncTaskQueue; init starts that queue, and both addDBTask
 * overloads only enqueue, the second also passing a task type.
 */
package com.iqiyi.video.download.filedownload.db;

import org.velreren.basecore.db.AbstractTask;
import org.velreren.basecore.db.AsyncTaskQueue;

public class DBRequestController {

    private AsyncTaskQueue mDatabaseTaskQueue = new AsyncTaskQueue();

    public void init() {
        mDatabaseTaskQueue.start();
    }

    public void addDBTask(AbstractTask task) {
        mDatabaseTaskQueue.addTask(task);
    }

    public void addDBTask(AbstractTask dbTask, int taskType) {
        mDatabaseTaskQueue.addTask(dbTask, taskType);
    }

}
