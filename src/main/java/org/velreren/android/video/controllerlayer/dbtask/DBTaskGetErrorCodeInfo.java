/*
 * Background task that reads the stored error code info from the ObjectRecordOperator singleton
 * into mResponseData, rather than through DatabaseFactory.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import org.velreren.android.video.controllerlayer.database.ObjectRecordOperator;
import org.velreren.basecore.db.AbstractTask;

public class DBTaskGetErrorCodeInfo extends AbstractTask {

	public DBTaskGetErrorCodeInfo(CallBack callBack) {
		super(callBack);
	}


	@Override
	protected void doInBackground() {
		mResponseData = ObjectRecordOperator.instance.getErrorCodeInfo();
	}

}
