/*
 * Background task that inserts or updates the given error code info through the
 * ObjectRecordOperator singleton and stores the result in mResponseData. The value is passed on
 * without a null check.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import org.velreren.android.video.controllerlayer.database.ObjectRecordOperator;
import org.velreren.basecore.concurrentInfo.ErrorCodeInfoReturn;
import org.velreren.basecore.db.AbstractTask;

public class DBTaskSaveErrorCodeInfo extends AbstractTask {
	
	private ErrorCodeInfoReturn errorCodeInfo;

	public DBTaskSaveErrorCodeInfo(ErrorCodeInfoReturn errorCodeInfo, CallBack callBack) {
		super(callBack);
		this.errorCodeInfo = errorCodeInfo;
	}


	@Override
	protected void doInBackground() {
		mResponseData = ObjectRecordOperator.instance.insertOrUpdateErrorCodeInfo(errorCodeInfo);
	}

}
