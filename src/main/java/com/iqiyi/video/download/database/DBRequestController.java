package com.iqiyi.video.download.database;

import org.velreren.android.corejar.utils.dbtask.BaseDBTask;
import org.velreren.android.corejar.utils.dbtask.DBTaskQueue;

public class DBRequestController {

	private DBTaskQueue mDatabaseTaskQueue = new DBTaskQueue();

	public DBRequestController() {

	}

	/**
	 * Must be called before tasks are expected to run.
	 */
	public void init() {
		mDatabaseTaskQueue.start();
	}

	public void addDBTask(BaseDBTask task) {
		mDatabaseTaskQueue.addTask(task);
	}

	public void addDBTask(BaseDBTask task, int id) {
		mDatabaseTaskQueue.addTask(task, id);
	}
}
