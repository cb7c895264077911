/*
 * Deletes the given download records in a background task through the shared download-bean
 * operator. The list is copied at construction, so later changes to the caller's list do not alter
 * what is deleted.
 */
package com.iqiyi.video.download.database;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.corejar.database.DataBaseFactory;
import org.velreren.android.corejar.model.DownloadBean;
import org.velreren.basecore.db.AbstractTask;

public class DBTaskDeleteDownloadBean extends AbstractTask {
	List<DownloadBean> mList;

	public DBTaskDeleteDownloadBean(List<DownloadBean> list, CallBack callback) {
		super(callback);
		mList = new ArrayList<DownloadBean>(list);
	}

	@Override
	protected void doInBackground() {
		DataBaseFactory.mDownloadBeanOp.deleteDownloadRecord(mList);
	}
}
