/*
 * Background task that hands the given list to
 * DatabaseFactory.mSyncDeleteCollectionOp.removeCollectionList for removal.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import java.util.List;

import org.velreren.android.video.controllerlayer.database.DatabaseFactory;
import org.velreren.basecore.db.AbstractTask;
import org.velreren.video.module.collection.exbean.QidanInfor;

public class DBTaskDeleteSyncDeleteCollection extends AbstractTask{
	
	private List<QidanInfor.DeletedCollectionToSync>collections;
	public DBTaskDeleteSyncDeleteCollection(List<QidanInfor.DeletedCollectionToSync> collections, CallBack callback) {
		super(callback);
		this.collections=collections;
	}

	@Override
	protected void doInBackground() {
		// The list is passed without a null check, and the operator's return value is not stored,
		// so the callback gets no response data from this task.
		DatabaseFactory.mSyncDeleteCollectionOp.removeCollectionList(collections);
	}

}
