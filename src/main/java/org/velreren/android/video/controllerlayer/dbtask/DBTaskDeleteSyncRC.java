/*
 * Background task that removes pending-sync RC entries through DatabaseFactory.mSyncRCOp and
 * stores the result in mResponseData. The list constructor targets only the given entries; the
 * callback-only constructor deletes all of them.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import java.util.List;

import org.velreren.android.video.controllerlayer.database.DatabaseFactory;
import org.velreren.basecore.db.AbstractTask;
import org.velreren.video.module.playrecord.exbean.RC;

public class DBTaskDeleteSyncRC extends AbstractTask {
	
	private String syncRcId = "-9999";
	private List<RC.AddedItemToSync> addedRcList;
	public DBTaskDeleteSyncRC(List<RC.AddedItemToSync> addedRcList, CallBack callback) {
		super(callback);
		this.addedRcList = addedRcList;
	}

	public DBTaskDeleteSyncRC(CallBack callback) {
		super(callback);
	}

	@Override
	protected void doInBackground() {
		// A null list passed to the first constructor also lands in deleteAll, so it clears every
		// entry rather than deleting nothing.
		if (addedRcList != null) {
			mResponseData = DatabaseFactory.mSyncRCOp
					.deleteSyncList(addedRcList);
		} else {
			mResponseData = DatabaseFactory.mSyncRCOp.deleteAll();
		}
	}

}
