/*
 * Background task that removes pending-sync added collection entries through
 * DatabaseFactory.mSyncAddCollectionOp and stores the result in mResponseData.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import java.util.List;

import org.velreren.android.video.controllerlayer.database.DatabaseFactory;
import org.velreren.basecore.db.AbstractTask;
import org.velreren.video.module.collection.exbean.QidanInfor;

public class DBTaskDeleteSyncAddCollection  extends AbstractTask{
	private List<QidanInfor.AddedCollectionToSync> addedCollections;
	public DBTaskDeleteSyncAddCollection(List<QidanInfor.AddedCollectionToSync> addedCollections, CallBack callBack) {
		super(callBack);
		this.addedCollections=addedCollections;
	}

	@Override
	protected void doInBackground() {
		// A null list skips the operator, so nothing is deleted and mResponseData is left unset by
		// this task.
		if(addedCollections!=null){
		mResponseData=DatabaseFactory.mSyncAddCollectionOp.removeCollectionList(addedCollections);
		}
	}  

}
