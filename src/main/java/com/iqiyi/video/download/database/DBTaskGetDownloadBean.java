/*
 * Loads every stored download record in the background and sets them as the task's response data.
 */
package com.iqiyi.video.download.database;

import org.velreren.android.corejar.database.DataBaseFactory;
import org.velreren.basecore.db.AbstractTask;

public class DBTaskGetDownloadBean extends AbstractTask {

	public DBTaskGetDownloadBean(CallBack callback) {
		super(callback);
	}

	@Override
	protected void doInBackground() {
		mResponseData = DataBaseFactory.mDownloadBeanOp.getAllDownloadRecord();
	}
}
