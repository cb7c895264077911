/*
 * Background task that fetches search hot keys from the ObjectRecordOperator singleton, passing
 * the count given to the constructor unchanged, and stores the result in mResponseData.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import org.velreren.android.video.controllerlayer.database.ObjectRecordOperator;
import org.velreren.basecore.db.AbstractTask;

public class DBTaskGetSearchHotKeys extends AbstractTask {

	private int count;
	public DBTaskGetSearchHotKeys(CallBack callBack,int count)
	{
		super(callBack);
		this.count = count;
	}

	@Override
	protected void doInBackground() {
		mResponseData = ObjectRecordOperator.instance.getSearchHotKeys(count);
	}

}
