/*
 * Background task that loads the pending-sync deleted collection list from
 * DatabaseFactory.mSyncDeleteCollectionOp into mResponseData.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import org.velreren.android.video.controllerlayer.database.DatabaseFactory;
import org.velreren.basecore.db.AbstractTask;

public class DBTaskGetSyncDeleteCollection extends AbstractTask {

	public DBTaskGetSyncDeleteCollection(CallBack callBack) {
		super(callBack);
		
	}

	@Override
	protected void doInBackground() {
		mResponseData = DatabaseFactory.mSyncDeleteCollectionOp
				.getCollectionList();
	}

	
}
