/*
 * Background task that reads every RC record through DatabaseFactory.mRCOp.queryAll into
 * mResponseData.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import org.velreren.android.video.controllerlayer.database.DatabaseFactory;
import org.velreren.basecore.db.AbstractTask;

public class DBTaskGetLocalRC extends AbstractTask {

	public DBTaskGetLocalRC(CallBack callBack) {
		super(callBack);
	}

	@Override
	protected void doInBackground() {
		mResponseData = DatabaseFactory.mRCOp.queryAll();
	}
}
