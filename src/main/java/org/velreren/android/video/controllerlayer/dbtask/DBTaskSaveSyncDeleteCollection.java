/*
 * Background task that hands the given pending-sync deleted collection list to
 * DatabaseFactory.mSyncDeleteCollectionOp.saveCollectionList.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import java.util.List;

import org.velreren.android.video.controllerlayer.database.DatabaseFactory;
import org.velreren.basecore.db.AbstractTask;
import org.velreren.video.module.collection.exbean.QidanInfor;

public class DBTaskSaveSyncDeleteCollection extends AbstractTask{

	private List<QidanInfor.DeletedCollectionToSync> deletedCollections;
	public DBTaskSaveSyncDeleteCollection(List<QidanInfor.DeletedCollectionToSync> deletedCollections, CallBack callback) {
		super(callback);
		this.deletedCollections=deletedCollections;
	}

	@Override
	protected void doInBackground() {
		// The list goes through without a null check, and the return value is not stored in
		// mResponseData.
		DatabaseFactory.mSyncDeleteCollectionOp.saveCollectionList(deletedCollections);
		
	}

}
