/*
 * Background task that saves pending-sync added collection entries through
 * DatabaseFactory.mSyncAddCollectionOp and stores the result in mResponseData.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import java.util.List;

import org.velreren.android.video.controllerlayer.database.DatabaseFactory;
import org.velreren.basecore.db.AbstractTask;
import org.velreren.video.module.collection.exbean.QidanInfor;

public class DBTaskSaveSyncAddCollection extends AbstractTask{

	private List<QidanInfor.AddedCollectionToSync> addedCollections;
	public DBTaskSaveSyncAddCollection(List<QidanInfor.AddedCollectionToSync> addedCollections, CallBack callback) {
		super(callback);
		this.addedCollections=addedCollections;
	}
	@Override
	protected void doInBackground() {
		// A null list skips the save, so the callback sees no result from this task.
		if(addedCollections!=null){
			mResponseData=DatabaseFactory.mSyncAddCollectionOp.saveCollectionList(addedCollections);
			
		}
	}

}
