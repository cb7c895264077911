package com.iqiyi.video.download.database;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.corejar.utils.dbtask.BaseDBTask;
import org.velreren.android.corejar.utils.dbtask.DBTaskCallback;
import org.velreren.video.module.download.exbean.DownloadObject;

public class DBTaskDeleteDownloadObjectRemote extends BaseDBTask {

	List<DownloadObject> mList;

	public DBTaskDeleteDownloadObjectRemote(List<DownloadObject> list, DBTaskCallback looper) {
		super(looper);
		// The list is copied so later changes by the caller do not affect the pending delete.
		mList = new ArrayList<DownloadObject>(list);
	}

	@Override
	protected void doInBackground() {
		DownloadDBFactory.mDownloadOp.deleteDownloadRecordByAlbumIdAndTvId(mList);
	}
}
