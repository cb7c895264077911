/*
 * Updates the given download records in the background and keeps the operator's return value as
 * response data. A null list skips the call, and the list is held without copying.
 */
package com.iqiyi.video.download.database;

import java.util.List;

import org.velreren.android.corejar.database.DataBaseFactory;
import org.velreren.android.corejar.model.DownloadBean;
import org.velreren.basecore.db.AbstractTask;

public class DBTaskUpdateDownloadBean extends AbstractTask {
	private List<DownloadBean> beans;
	public DBTaskUpdateDownloadBean(List<DownloadBean> beans, CallBack callBack) {
		super(callBack);
		this.beans = beans;
	}

	@Override
	protected void doInBackground() {
		if (beans != null) {
			mResponseData = DataBaseFactory.mDownloadBeanOp.updateDownloadRecord(beans);
		}
	}

}
