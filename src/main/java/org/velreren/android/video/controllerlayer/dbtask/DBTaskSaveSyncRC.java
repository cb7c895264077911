/*
 * Background task that inserts pending-sync RC entries through DatabaseFactory.mSyncRCOp.insertAll
 * and stores the result in mResponseData.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import java.util.List;

import org.velreren.android.video.controllerlayer.database.DatabaseFactory;
import org.velreren.basecore.db.AbstractTask;
import org.velreren.video.module.playrecord.exbean.RC;

public class DBTaskSaveSyncRC extends AbstractTask {

	private List<RC.AddedItemToSync> addedRcList;

	public DBTaskSaveSyncRC(List<RC.AddedItemToSync> addedRcList, CallBack callBack) {
		super(callBack);
		this.addedRcList = addedRcList;
	}

	@Override
	protected void doInBackground() {
		// A null list skips the insert, leaving mResponseData unset by this task.
		if (addedRcList != null) {
			mResponseData = DatabaseFactory.mSyncRCOp
					.insertAll(addedRcList);
		}
	}
}
