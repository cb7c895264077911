/*
 * Background task that loads the pending-sync added collection list from
 * DatabaseFactory.mSyncAddCollectionOp into mResponseData.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import org.velreren.android.video.controllerlayer.database.DatabaseFactory;
import org.velreren.basecore.db.AbstractTask;

public class DBTaskGetSyncAddCollection extends AbstractTask {

	public DBTaskGetSyncAddCollection(CallBack callBack) {
		super(callBack);
	}

	@Override
	protected void doInBackground() {
		mResponseData = DatabaseFactory.mSyncAddCollectionOp
				.getCollectionList();
	}

}
