/*
 * Background task that inserts RC records through DatabaseFactory.mRCOp.insertRecords, from either
 * a list or one record, and stores the result in mResponseData.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.video.controllerlayer.database.DatabaseFactory;
import org.velreren.basecore.db.AbstractTask;
import org.velreren.video.module.playrecord.exbean.RC;

public class DBTaskSaveRC extends AbstractTask {

	private List<RC> rcList;
	private RC rc;

	public DBTaskSaveRC(List<RC> rcList, CallBack callBack) {
		super(callBack);
		this.rcList = rcList;

	}

	public DBTaskSaveRC(RC rc,CallBack callBack) {
		super(callBack);
		this.rc = rc;
	}
	
	@Override
	protected void doInBackground() {
		if (rcList != null) {
			mResponseData = DatabaseFactory.mRCOp.insertRecords(rcList);

		} else if (rc != null) {
			// insertRecords takes a list, so one record becomes a list of size 1. A null record
			// and a null list both insert nothing.
			List<RC> tempList = new ArrayList<RC>();
			tempList.add(rc);
			mResponseData = DatabaseFactory.mRCOp.insertRecords(tempList);
		}
	}
}
