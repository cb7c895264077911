/*
 * Runs one add, delete, update or query operation on downloaded-APK records, chosen by a
 * DBTaskType. The input list is copied, and a null list becomes empty. Write operations are
 * skipped when the list is empty, while a query ignores the list and stores every record in
 * mResponseData.
 */
package com.iqiyi.video.download.database;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.db.AbstractTask;
import org.velreren.video.module.download.exbean.DownloadAPK;

public class DBTaskForDownload extends AbstractTask {

	private ArrayList<DownloadAPK> mDatas;
	private DBTaskType mType;

	public DBTaskForDownload(DBTaskType type, List<DownloadAPK> list, AbstractTask.CallBack looper) {
		super(looper);
		mType = type;
		mDatas = new ArrayList<DownloadAPK>();
		if (list != null)
			mDatas.addAll(list);
	}

	@Override
	protected void doInBackground() {
		// A null type makes the task do nothing and leaves mResponseData unset.
		if (mType != null) {
			switch (mType) {
			case ADD:
				if (mDatas != null && mDatas.size() > 0) {
					DownloadDBFactory.mDownloadAPKOp.updateOrAddDownloadRecord(mDatas);
				}
				break;
			case DELETE:
				if (mDatas != null && mDatas.size() > 0) {
					DownloadDBFactory.mDownloadAPKOp.deleteDownloadRecord(mDatas);
				}
				break;
			case QUERY:
				mResponseData = DownloadDBFactory.mDownloadAPKOp.getAllDownloadRecord();
				break;
			case UPDATE:
				if (mDatas != null && mDatas.size() > 0) {
					DownloadDBFactory.mDownloadAPKOp.updateDownloadRecord(mDatas);
				}
			}
		}
	}

}
