/*
 * Deletes download records matching a list of DownloadObjects, which are matched by album id and
 * tv id, as a background task. The list is copied at construction, so later changes by the caller
 * do not affect what gets deleted.
 */
package com.iqiyi.video.download.database;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.db.AbstractTask;
import org.velreren.video.module.download.exbean.DownloadObject;

public class DBTaskDeleteDownloadObjectRemote extends AbstractTask {

	List<DownloadObject> mList;

	public DBTaskDeleteDownloadObjectRemote(List<DownloadObject> list, AbstractTask.CallBack looper) {
		super(looper);
		// A null list throws here, because the ArrayList copy constructor needs a collection.
		mList = new ArrayList<DownloadObject>(list);
	}

	@Override
	protected void doInBackground() {
		DownloadDatabaseHolder.getInstance().getDownloadDatabase().deleteDownloadRecordByAlbumIdAndTvId(mList);
	}
}
