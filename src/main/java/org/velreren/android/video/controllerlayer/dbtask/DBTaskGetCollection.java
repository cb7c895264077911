/*
 * Background task that loads the full collection list from DatabaseFactory.mCollectOp into
 * mResponseData for the callback.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import org.velreren.android.video.controllerlayer.database.DatabaseFactory;
import org.velreren.basecore.db.AbstractTask;

public class DBTaskGetCollection extends AbstractTask {

	public DBTaskGetCollection(CallBack callBack) {
		super(callBack);
	}

	@Override
	protected void doInBackground() {
		mResponseData = DatabaseFactory.mCollectOp.getCollectionList();
	}
}
