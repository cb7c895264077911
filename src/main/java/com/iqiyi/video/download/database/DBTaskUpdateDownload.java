/*
 * Updates the given download records in a background task and keeps whatever updateDownloadRecord
 * returns as the task's response data. The list is copied at construction, so a null list throws
 * at that point.
 */
package com.iqiyi.video.download.database;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.db.AbstractTask;
import org.velreren.video.module.download.exbean.DownloadObject;

public class DBTaskUpdateDownload extends AbstractTask {

	private List<DownloadObject> dobjs;

	public DBTaskUpdateDownload(List<DownloadObject> downloadObjList, AbstractTask.CallBack looper) {
		super(looper);
		dobjs = new ArrayList<DownloadObject>(downloadObjList);
	}

	@Override
	protected void doInBackground() {
		if (dobjs != null) {
			mResponseData = DownloadDatabaseHolder.getInstance().getDownloadDatabase().updateDownloadRecord(dobjs);
		}
	}
}
