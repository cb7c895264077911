/*
 * Background task that saves collection entries through
 * DatabaseFactory.mCollectOp.saveCollectionList, from either a given list or a single entry, and
 * stores the result in mResponseData.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.video.controllerlayer.database.DatabaseFactory;
import org.velreren.basecore.db.AbstractTask;
import org.velreren.video.module.collection.exbean.QidanInfor;

public class DBTaskSaveCollection extends AbstractTask {
	public static final String TAG = "DBTaskSaveCollection";
	private List<QidanInfor> collections;
	private QidanInfor collection;

	public DBTaskSaveCollection(QidanInfor collection, CallBack callback) {
		super(callback);
		this.collection = collection;
		
	}

	public DBTaskSaveCollection(List<QidanInfor> collections, CallBack callback) {
		super(callback);
		this.collections = collections;
		
	}

	@Override
	protected void doInBackground() {
		// The list takes precedence. If both the list and the single entry are null, nothing is
		// saved and mResponseData is left unset.
		if (collections != null) {
			mResponseData = DatabaseFactory.mCollectOp.saveCollectionList(collections);

		} else if (collection != null) {
			// The operator takes only lists, so a single entry is wrapped first. For example, one
			// QidanInfor becomes a call with a list of size 1.
			List<QidanInfor> mList = new ArrayList<QidanInfor>();
			mList.add(collection);
			mResponseData = DatabaseFactory.mCollectOp.saveCollectionList(mList);
		}
	}

}
