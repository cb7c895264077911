/*
 * Owns one AsyncTaskQueue for database work. init starts that queue, and addDBTask hands
 * AbstractTask instances to it, either with or without an id.
 */
package com.iqiyi.video.download.database;

import org.velreren.basecore.db.AbstractTask;
import org.velreren.basecore.db.AsyncTaskQueue;

public class DBRequestController {

	private AsyncTaskQueue mDatabaseTaskQueue = new AsyncTaskQueue();

	public DBRequestController() {

	}

	public void init() {
		mDatabaseTaskQueue.start();
	}

	public void addDBTask(AbstractTask task) {
		mDatabaseTaskQueue.addTask(task);
	}

	public void addDBTask(AbstractTask task, int id) {
		mDatabaseTaskQueue.addTask(task, id);
	}
}
