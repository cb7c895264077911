/*
 * Background task that removes collection entries through DatabaseFactory.mCollectOp and stores
 * the operator's result in mResponseData for the callback. One constructor deletes a given list;
 * the other deletes one entry by collection type and album id.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import java.util.List;

import org.velreren.android.video.controllerlayer.database.DatabaseFactory;
import org.velreren.basecore.db.AbstractTask;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.video.module.collection.exbean.QidanInfor;

public class DBTaskDeleteCollection extends AbstractTask{
	
	private List<QidanInfor> collections;
	private String albumId;
	private int collectionType;
	/**
	 * collectionType is read only together with albumId, in the single-entry branch.
	 */
	public DBTaskDeleteCollection(int collectionType,String albumId,CallBack callback) {
		super(callback);
		this.collectionType=collectionType;
		this.albumId=albumId;
	}
	public DBTaskDeleteCollection(List<QidanInfor> collections,CallBack callback) {
		super(callback);
		this.collections=collections;
	}

	@Override
	protected void doInBackground() {
		// A non-null list takes precedence. With no list and an empty album id, nothing is removed
		// and this task leaves mResponseData unset.
		if(collections!=null){
			mResponseData=DatabaseFactory.mCollectOp.removeCollectionList(collections);
		}else if(!StringUtils.isEmpty(albumId)){
			mResponseData=DatabaseFactory.mCollectOp.removeCollection(collectionType, albumId);
		}
	}

}
