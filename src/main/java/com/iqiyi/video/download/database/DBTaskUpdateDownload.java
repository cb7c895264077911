package com.iqiyi.video.download.database;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.corejar.utils.dbtask.BaseDBTask;
import org.velreren.android.corejar.utils.dbtask.DBTaskCallback;
import org.velreren.video.module.download.exbean.DownloadObject;

public class DBTaskUpdateDownload extends BaseDBTask {

	private List<DownloadObject> dobjs;

	public DBTaskUpdateDownload(List<DownloadObject> downloadObjList, DBTaskCallback looper) {
		super(looper);
		// Copying the list means a null argument throws here, so the null check in doInBackground
		// never fails.
		dobjs = new ArrayList<DownloadObject>(downloadObjList);
	}

	@Override
	protected void doInBackground() {
		if (dobjs != null) {
			mResponseData = DownloadDBFactory.mDownloadOp.updateDownloadRecord(dobjs);
		}
	}
}
