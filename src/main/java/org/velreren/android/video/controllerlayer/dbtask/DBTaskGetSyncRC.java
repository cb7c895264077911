/*
 * Background task that reads every pending-sync RC entry from DatabaseFactory.mSyncRCOp into
 * mResponseData for the callback.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import org.velreren.android.video.controllerlayer.database.DatabaseFactory;
import org.velreren.basecore.db.AbstractTask;

public class DBTaskGetSyncRC extends AbstractTask {

	public DBTaskGetSyncRC(CallBack callBack) {
		super(callBack);
	}

	@Override
	protected void doInBackground() {
		mResponseData = DatabaseFactory.mSyncRCOp.queryAll();
	}

	
}
