/*
 * Background task that loads the full KaraOk list from DatabaseFactory.mKaraOkOperator into
 * mResponseData for the callback.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import org.velreren.android.video.controllerlayer.database.DatabaseFactory;
import org.velreren.basecore.db.AbstractTask;

public class DBTaskGetKaraOk extends AbstractTask{
	
	public DBTaskGetKaraOk(CallBack callBack) {
		super(callBack);
	}

	@Override
	protected void doInBackground() {
		mResponseData = DatabaseFactory.mKaraOkOperator.getKaraOkList();
	}
	
}
